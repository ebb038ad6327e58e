package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.InAuthenticateMessage

/** GSON target type for a list of authenticate messages. */
class AuthenticateMessageListType : TypeToken<List<InAuthenticateMessage?>?>()
