package actions;

/**
 * An action to route; its source says whether Java or native code handles it.
 */
public class Action2 {
    public final Source source;

    public Action2(Source source) {
        this.source = source;
    }

    public static class Source {
        public enum Type { JAVA, NATIVE }

        private final Type type;

        public Source(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }
    }
}
