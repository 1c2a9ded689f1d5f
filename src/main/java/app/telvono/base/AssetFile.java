/*
 * Names the local asset files as file name and path pairs, with one final subclass per file and a
 * shared INSTANCE built when that subclass loads. Each content asset has a matching preconditions
 * file: the config JSON, the init script and the message bridge script each come with a
 * .preconditions companion. Remote managers read fileName for their log and failure messages and
 * filePath for the "already up to date" message.
 */
package app.telvono.base;

public abstract class AssetFile {
        /**
         * In every INSTANCE declared here the path is the same string as the name.
         */
        public final String fileName;
        public final String filePath;

        public AssetFile(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }
    public static final class ConfigFile extends AssetFile {
        public static final ConfigFile INSTANCE = new ConfigFile("klarna_msdk_config.json", "klarna_msdk_config.json");

        /**
         * The constructors are public, so instances other than INSTANCE can be built with any name
         * and path.
         */
        public ConfigFile(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }

    public static final class ConfigPreconditions extends AssetFile {
        /**
         * Its data is read as a Precondition by the remote manager, which sends its lastModified
         * value as If-Modified-Since and compares its last-modified dates.
         */
        public static final ConfigPreconditions INSTANCE = new ConfigPreconditions("klarna_msdk_config.preconditions", "klarna_msdk_config.preconditions");

        public ConfigPreconditions(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }

    public static final class InitScriptFile extends AssetFile {
        public static final InitScriptFile INSTANCE = new InitScriptFile("klarna_msdk_init_script.js", "klarna_msdk_init_script.js");

        public InitScriptFile(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }

    public static final class InitScriptPreconditions extends AssetFile {
        public static final InitScriptPreconditions INSTANCE = new InitScriptPreconditions("klarna_msdk_init_script.preconditions", "klarna_msdk_init_script.preconditions");

        public InitScriptPreconditions(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }

    public static final class MessageBridgeFile extends AssetFile {
        public static final MessageBridgeFile INSTANCE = new MessageBridgeFile("klarna_msdk_message_bridge.js", "klarna_msdk_message_bridge.js");

        public MessageBridgeFile(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }

    public static final class MessageBridgePreconditions extends AssetFile {
        public static final MessageBridgePreconditions INSTANCE = new MessageBridgePreconditions("klarna_msdk_message_bridge.preconditions", "klarna_msdk_message_bridge.preconditions");

        public MessageBridgePreconditions(String fileName, String filePath) {
            super(fileName, filePath);
        }
    }
}
