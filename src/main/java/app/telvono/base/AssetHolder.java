package app.telvono.base;

public interface AssetHolder<T> {

    public static final class CachedValueReader {
        // Returns the data of the asset loaded by the holder's manager, or null when nothing is loaded.
        public static Object readCachedValue(AssetHolder holder) {
            // The cast assumes every holder is a BaseAssetManager; any other implementation throws
            // ClassCastException.
            AssetData assetData = ((BaseAssetManager) holder).loadAssetSafely(false);
            if (assetData != null) {
                return assetData.data;
            }
            return null;
        }
    }

}
