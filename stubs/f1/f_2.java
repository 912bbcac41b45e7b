// Stand-in for the Facebook SDK's in-app purchase auto-logging switch (an analytics service, not
// rebuilt here). Nothing here turns auto-logging on.
package f1;

public final class f_2 {
    public static boolean a() {
        return false;
    }
}
