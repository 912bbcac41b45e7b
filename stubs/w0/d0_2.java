// Stand-in for the Facebook SDK's HTTP method of a Graph request (a sign-in service, not rebuilt here).
package w0;

public enum d0_2 {
    /**
     * Only GET here, whereas the SDK also has POST and DELETE.
     */
    GET
}
