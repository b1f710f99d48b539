// Stand-in for the obfuscated JSON exception (org.json.JSONException).
package a.a;

public class b extends Exception {

  public b(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
