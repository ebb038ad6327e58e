package com.belnevio.sse.models

/** One object of a payload's application object list; the server reads it by its type. */
interface IApplicationObject {
    var type: String
}

/** The data an application object carries. */
interface IAppObjectData {
    var type: String?
}
