// Stand-in for the Facebook SDK's app-indexing switch (an analytics service, not rebuilt here).
// Nothing here turns it on.
package f1;

public final class d_2 {
    public static boolean c() {
        return false;
    }
}
