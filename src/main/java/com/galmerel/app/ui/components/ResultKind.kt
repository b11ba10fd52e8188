package com.galmerel.app.ui.components

/** The kind of a result. */
enum class ResultKind { SUCCESS, FAILURE, PENDING, UNKNOWN }
