package app.diagnostics

import com.google.gson.reflect.TypeToken

/** Gson TypeToken for a List<String>. */
private class StringListToken2 : TypeToken<List<String>>()
