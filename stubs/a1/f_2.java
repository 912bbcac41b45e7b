// Stand-in for the Facebook SDK's app-indexing handler (an analytics service, not rebuilt here).
package a1;

public interface f_2 {
    void c();
}
