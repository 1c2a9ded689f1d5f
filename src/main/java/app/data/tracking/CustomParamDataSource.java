package app.data.tracking;

import java.util.List;

import repository.CustomParamContinuation;

/** The store of the tracked requests' parameters. */
public interface CustomParamDataSource {
    Object insertCustomParams(List list, CustomParamContinuation customParamContinuation);
}
