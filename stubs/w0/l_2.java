// Stand-in for the Facebook SDK's callback manager type (a sign-in service, not rebuilt here).
package w0;

public interface l_2 {
}
