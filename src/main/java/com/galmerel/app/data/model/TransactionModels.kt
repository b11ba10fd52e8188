package com.galmerel.app.data.model
