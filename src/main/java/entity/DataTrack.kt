package entity

/** A tracked request with its parameters, as the tracking DAO reads them together. */
class DataTrack(val trackingDataEntity: TrackingDataEntity, val customParams: List<CustomParamEntity>)
