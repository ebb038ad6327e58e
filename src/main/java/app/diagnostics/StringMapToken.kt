package app.diagnostics

import com.google.gson.reflect.TypeToken

/** Gson TypeToken for a HashMap<String, String>. */
private class StringMapToken : TypeToken<HashMap<String, String>>()
