/*
 * Enumerates six feature kinds, from face detection to image captioning.
 */
package app.ai;

/**
 * Supported feature types.
 */
public enum AiFeature {
  FACE_DETECTION,
  SMART_REPLY,
  TRANSLATE,
  ENTITY_EXTRACTION,
  TOXICITY_DETECTION,
  IMAGE_CAPTIONING
}
