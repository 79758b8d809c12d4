/*
 * Keeps saved logins as one JSON array string under the key "loginList" in the private preferences
 * file "PreferencesLGamePlatform". Every method reads that whole string, parses it and works on
 * the parsed records. Loaders and lookups return new LoginAccount objects built from the JSON.
 * saveLogin and removeLogin rebuild the full array and write it back with commit. Saves append at
 * the end, so the stored order runs from oldest-changed to newest. On a JSONException the stack
 * trace is printed and the method returns what it has, or writes nothing.
 */
package app.login.storage;

import sdk.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储登录信息的文件
 *
 */
public class LoginStore {

	/**
	 * Builds the log text from id, username, sdk, type and loginFrequency only; password, t, ck
	 * and passport are not included.
	 */
	private static String describe(LoginAccount account) {
		return "id=" + account.getId() + ", username=" + account.getUsername()
				+ ", sdk=" + account.getSdk() + ", type=" + account.getType()
				+ ", loginFrequency=" + account.getLoginFrequency();
	}
	
	/**
	 * 获取保存的登录
	 */
	public static List<LoginAccount> loadLoginList(Context context){
	
		// Stays empty when context is null or the stored text does not parse as a JSON array.
		List<LoginAccount> loginList = new ArrayList<LoginAccount>();
		if(null != context){
			try {
				SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
				// The "[]" default makes the first run, before anything is saved, parse to an
				// empty array.
				String strLoginList = preferences.getString("loginList", "[]");
				JSONArray loginArray = new JSONArray(strLoginList);
				// Walks from last to first so the entry saveLogin most recently appended or moved
				// comes first. For example, stored [A, B, C] is returned as [C, B, A].
				for (int i = loginArray.length() - 1; i >= 0; i--) {
					JSONObject obj = loginArray.optJSONObject(i);
					LoginAccount loginInfo = new LoginAccount();
					loginInfo.setId(obj.optString("id"));
					loginInfo.setUsername(obj.optString("username"));
					loginInfo.setPassword(obj.optString("password"));
					loginInfo.setSdk(obj.optString("sdk"));
					// optInt gives 0 for a missing key, and optString gives an empty string, so
					// later equals calls on these fields see no null from missing keys.
					loginInfo.setLoginTime(obj.optInt("login_time"));
					loginInfo.setLoginFrequency(obj.optInt("loginFrequency"));
					loginInfo.setType(obj.optString("type"));
					loginInfo.setSitecode(obj.optString("sitecode"));
					loginInfo.setT(obj.optString("t"));
					loginInfo.setCk(obj.optString("ck"));
					loginInfo.setPassport(obj.optString("passport"));
					loginList.add(loginInfo);
				}
			} catch (JSONException e) {
				// The failure is only printed, and the empty list is still returned.
				e.printStackTrace();
			}
		}
		return loginList;
	}
	
	/**
	 * 向preferences中插入内容
	 */
	public static void saveLogin(Context context, LoginAccount loginInfo) {
		if (null != context) {
			try {
			SharedPreferences preferences = context.getSharedPreferences(
					"PreferencesLGamePlatform", Context.MODE_PRIVATE);
			// The list is read, changed in memory and then written back in a single commit.
			String strLoginList = preferences.getString("loginList", "[]");
			SharedPreferences.Editor myEditor = preferences.edit();
				JSONArray loginArray = new JSONArray(strLoginList);
				List<LoginAccount> loginList = new ArrayList<LoginAccount>();
				// Kept in stored order here, unlike the loaders, so rewriting keeps every
				// untouched record in its place.
				for (int i=0;i<loginArray.length();i++) {
					JSONObject obj = loginArray.optJSONObject(i);
					LoginAccount loginInfo2 = new LoginAccount();
					loginInfo2.setId(obj.optString("id"));
					loginInfo2.setUsername(obj.optString("username"));
					loginInfo2.setPassword(obj.optString("password"));
					loginInfo2.setSdk(obj.optString("sdk"));
					loginInfo2.setLoginTime(obj.optInt("login_time"));
					loginInfo2.setLoginFrequency(obj.optInt("loginFrequency"));
					loginInfo2.setType(obj.optString("type"));
					loginInfo2.setSitecode(obj.optString("sitecode"));
					loginInfo2.setT(obj.optString("t"));
					loginInfo2.setCk(obj.optString("ck"));
					loginInfo2.setPassport(obj.optString("passport"));
					loginList.add(loginInfo2);
				}
				// A stored record matches when both its passport and its sdk equal the incoming
				// ones. The loop breaks, so only the first match is replaced.
				boolean hadChanged = false;
				for (int i=0;i<loginList.size();i++) {
					if (loginList.get(i).getPassport().equals(loginInfo.getPassport()) && loginList.get(i).getSdk().equals(loginInfo.getSdk())) {
						// The incoming account takes the stored count plus one, for example 3
						// becomes 4. It replaces the old record and moves to the end of the list.
						// All its other field values overwrite the stored ones.
						loginInfo.setLoginFrequency(loginList.get(i).getLoginFrequency() + 1);
						loginList.remove(i);
						loginList.add(loginInfo);
						hadChanged = true;
						Logger.verbose("LGameSdk", "待修改信息：" + describe(loginInfo));
						break;
					}
				}

				if (!hadChanged) {
					// For a new facebook login, one existing facebook record is dropped.
					// deleteIndex ends on the last one found, so [fb1, acc, fb2] loses only fb2.
					if (loginInfo.getSdk().equals("facebook")) {
						int deleteIndex = -1;
						for (int i=0;i<loginList.size();i++) {
							if (loginList.get(i).getSdk().equals("facebook")) {
								deleteIndex = i;
							}
						}
						if (deleteIndex > -1) {
							loginList.remove(deleteIndex);
						}
					}
					// New entries always start at 1, whatever frequency the caller set.
					loginInfo.setLoginFrequency(1);

					loginList.add(loginInfo);
					Logger.verbose("LGameSdk", "新增后信息：" + describe(loginInfo));
				} else {
					Logger.verbose("LGameSdk", "修改后信息：" + describe(loginInfo));
				}
				// Writes back with the same keys the readers use. A field added to LoginAccount
				// has to be added to every reader and to both writers.
				JSONArray newLoginArray = new JSONArray();
				for (int i=0;i<loginList.size();i++) {
					JSONObject newObj = new JSONObject();
					newObj.put("id", loginList.get(i).getId());
					newObj.put("username", loginList.get(i).getUsername());
					newObj.put("password", loginList.get(i).getPassword());
					newObj.put("sdk", loginList.get(i).getSdk());
					newObj.put("login_time", loginList.get(i).getLoginTime());
					newObj.put("loginFrequency", loginList.get(i).getLoginFrequency());
					newObj.put("type", loginList.get(i).getType());
					newObj.put("sitecode", loginList.get(i).getSitecode());
					newObj.put("t", loginList.get(i).getT());
					newObj.put("ck", loginList.get(i).getCk());
					newObj.put("passport",loginList.get(i).getPassport());
					newLoginArray.put(newObj);
				}
				myEditor.putString("loginList", newLoginArray.toString());
				// commit writes synchronously, and its boolean result is not checked.
				myEditor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除登录帐号的数据
	 */
	public static void removeLogin(Context context,LoginAccount loginInfo) {
		if(null != context){
			try {
			SharedPreferences preferences = context.getSharedPreferences(
					"PreferencesLGamePlatform", Context.MODE_PRIVATE);
			String strLoginList = preferences.getString("loginList", "[]");
			SharedPreferences.Editor myEditor = preferences.edit();
				JSONArray loginArray = new JSONArray(strLoginList);
				List<LoginAccount> loginList = new ArrayList<LoginAccount>();
				for (int i=0;i<loginArray.length();i++) {
					JSONObject obj = loginArray.optJSONObject(i);
					LoginAccount loginInfo2 = new LoginAccount();
					loginInfo2.setId(obj.optString("id"));
					loginInfo2.setUsername(obj.optString("username"));
					loginInfo2.setPassword(obj.optString("password"));
					loginInfo2.setSdk(obj.optString("sdk"));
					loginInfo2.setLoginTime(obj.optInt("login_time"));
					loginInfo2.setLoginFrequency(obj.optInt("loginFrequency"));
					loginInfo2.setType(obj.optString("type"));
					loginInfo2.setSitecode(obj.optString("sitecode"));
					loginInfo2.setT(obj.optString("t"));
					loginInfo2.setCk(obj.optString("ck"));
					loginInfo2.setPassport(obj.optString("passport"));
					loginList.add(loginInfo2);
				}
				for (int i=0;i<loginList.size();i++) {
					// Matches on id and username together, not on the passport and sdk pair that
					// saveLogin uses. Every matching record is removed.
					if(loginList.get(i).getId().equals(loginInfo.getId()) && loginList.get(i).getUsername().equals(loginInfo.getUsername())) {
						loginList.remove(i);
						// Stepping back after a remove keeps the element that shifted into index i
						// from being skipped. With matches at 1 and 2, both are removed.
						i--;
						Logger.verbose("LGameSdk", "删除用户数据成功："+describe(loginInfo));
					}
				}
				JSONArray newLoginArray = new JSONArray();
				for (int i=0;i<loginList.size();i++) {
					JSONObject newObj = new JSONObject();
					newObj.put("id", loginList.get(i).getId());
					newObj.put("username", loginList.get(i).getUsername());
					newObj.put("password", loginList.get(i).getPassword());
					newObj.put("sdk", loginList.get(i).getSdk());
					newObj.put("login_time", loginList.get(i).getLoginTime());
					newObj.put("loginFrequency", loginList.get(i).getLoginFrequency());
					newObj.put("type", loginList.get(i).getType());
					newObj.put("sitecode", loginList.get(i).getSitecode());
					newObj.put("t", loginList.get(i).getT());
					newObj.put("ck", loginList.get(i).getCk());
					newObj.put("passport",loginList.get(i).getPassport());
					newLoginArray.put(newObj);
				}
				// Writes even when nothing matched, which just re-serializes the same records.
				myEditor.putString("loginList", newLoginArray.toString());
				myEditor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过Passport查找存储的LoginAccount
	 */
	public static LoginAccount findByPassport(Context context,String passport) {
		// Never returns null. On a miss, or when context is null, the caller gets a LoginAccount
		// with whatever its constructor sets, so callers detect a miss by checking its fields.
		LoginAccount loginInfo = new LoginAccount();
		if(null != context){
			try {
				SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
				String strLoginList = preferences.getString("loginList", "[]");
				JSONArray loginArray = new JSONArray(strLoginList);
				// The loop does not stop at a match, so when several records share a passport the
				// last one in stored order fills the result.
				for (int i=0;i<loginArray.length();i++) {
					JSONObject obj = loginArray.optJSONObject(i);
					if(obj.optString("passport").equals(passport)){
						loginInfo.setId(obj.optString("id"));
						loginInfo.setUsername(obj.optString("username"));
						loginInfo.setPassword(obj.optString("password"));
						loginInfo.setSdk(obj.optString("sdk"));
						loginInfo.setLoginTime(obj.optInt("login_time"));
						loginInfo.setLoginFrequency(obj.optInt("loginFrequency"));
						loginInfo.setType(obj.optString("type"));
						loginInfo.setSitecode(obj.optString("sitecode"));
						loginInfo.setT(obj.optString("t"));
						loginInfo.setCk(obj.optString("ck"));
						loginInfo.setPassport(obj.optString("passport"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginInfo;
	}
	/**
	 * 获取所有sdk为account的存储的LoginAccount
	 */
	public static List<LoginAccount> loadAccountList(Context context){
		List<LoginAccount> loginList = new ArrayList<LoginAccount>();
		if(null != context){
			try {
				SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
				String strLoginList = preferences.getString("loginList", "[]");
				JSONArray loginArray = new JSONArray(strLoginList);
				// Uses the same newest-first order as loadLoginList.
				for (int i = loginArray.length() - 1; i >= 0; i--) {
					JSONObject obj = loginArray.optJSONObject(i);
					LoginAccount loginInfo = new LoginAccount();
					loginInfo.setId(obj.optString("id"));
					loginInfo.setUsername(obj.optString("username"));
					loginInfo.setPassword(obj.optString("password"));
					loginInfo.setSdk(obj.optString("sdk"));
					loginInfo.setLoginTime(obj.optInt("login_time"));
					loginInfo.setLoginFrequency(obj.optInt("loginFrequency"));
					loginInfo.setType(obj.optString("type"));
					loginInfo.setSitecode(obj.optString("sitecode"));
					loginInfo.setT(obj.optString("t"));
					loginInfo.setCk(obj.optString("ck"));
					loginInfo.setPassport(obj.optString("passport"));
					// Only records whose sdk is exactly "account" are kept. The rest are built and
					// then dropped.
					if(loginInfo.getSdk().equals("account")){
						loginList.add(loginInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginList;
	}
	/**
	 * 通过Username 、 Password查找存储的LoginAccount
	 */
	public static LoginAccount findByUsernameAndPassword(Context context,String username ,String password) {
		// Same blank-object result as findByPassport when nothing matches or context is null.
		LoginAccount loginInfo = new LoginAccount();
		if(null != context){
			try {
				SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
				String strLoginList = preferences.getString("loginList", "[]");
				JSONArray loginArray = new JSONArray(strLoginList);
				for (int i=0;i<loginArray.length();i++) {
					JSONObject obj = loginArray.optJSONObject(i);
					String storedUsername = obj.optString("username");
					String storedPassword = obj.optString("password");
					// Both compared values come from optString. A null username or password
					// argument never equals them and gives a miss. As in findByPassport, the last
					// matching record wins.
					if(storedUsername.equals(username) && storedPassword.equals(password)){
						loginInfo.setId(obj.optString("id"));
						loginInfo.setUsername(obj.optString("username"));
						loginInfo.setPassword(obj.optString("password"));
						loginInfo.setSdk(obj.optString("sdk"));
						loginInfo.setLoginTime(obj.optInt("login_time"));
						loginInfo.setLoginFrequency(obj.optInt("loginFrequency"));
						loginInfo.setType(obj.optString("type"));
						loginInfo.setSitecode(obj.optString("sitecode"));
						loginInfo.setT(obj.optString("t"));
						loginInfo.setCk(obj.optString("ck"));
						loginInfo.setPassport(obj.optString("passport"));
					}
				}
			} catch (JSONException e) {
				// The failure is only printed, and the blank or partly filled object is returned.
				e.printStackTrace();
			}
		}
		return loginInfo;
	}
}
