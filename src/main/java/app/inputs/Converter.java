package app.inputs;

import analytics2.EventListener2;
import app.telvono.base.AssetData;
import app.telvono.base.Precondition;

/**
 * parse reads a T from text. toRecord wraps a Precondition in AssetData.
 */
public interface Converter<T> {
    T parse(String str, EventListener2 eventListener2);

    AssetData<T> toRecord(Precondition precondition);
}
