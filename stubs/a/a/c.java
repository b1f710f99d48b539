// Stand-in for the obfuscated JSON object (org.json.JSONObject), handing on to Android's org.json.
package a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
  final JSONObject object;

  public c(String json) throws b {
    try {
      object = new JSONObject(json);
    } catch (JSONException e) {
      throw new b(e);
    }
  }

  c(JSONObject object) {
    this.object = object;
  }

  /** getJSONArray */
  public a bh(String name) throws b {
    try {
      return new a(object.getJSONArray(name));
    } catch (JSONException e) {
      throw new b(e);
    }
  }

  public String getString(String name) throws b {
    try {
      return object.getString(name);
    } catch (JSONException e) {
      throw new b(e);
    }
  }

  public int getInt(String name) throws b {
    try {
      return object.getInt(name);
    } catch (JSONException e) {
      throw new b(e);
    }
  }
}
