// Stand-in for the obfuscated JSON array (org.json.JSONArray), handing on to Android's org.json.
package a.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a {
  final JSONArray array;

  a(JSONArray array) {
    this.array = array;
  }

  /** getJSONObject */
  public c B(int index) throws b {
    try {
      return new c(array.getJSONObject(index));
    } catch (JSONException e) {
      throw new b(e);
    }
  }
}
