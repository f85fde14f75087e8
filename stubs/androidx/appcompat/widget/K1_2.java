// Stand-in for a shrunk appcompat class that no published package holds: a holder of seven
// values (four time sources, two schedulers, a dependency) read in letter order.
package androidx.appcompat.widget;

public class K1_2 {
    public Object a, b, c, d, e, f, g;
}
