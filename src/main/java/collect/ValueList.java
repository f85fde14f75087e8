package collect;

public final class ValueList {
}
