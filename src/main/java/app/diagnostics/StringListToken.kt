package app.diagnostics

import com.google.gson.reflect.TypeToken

/** Gson TypeToken for a List<String>. */
private class StringListToken : TypeToken<List<String>>()
