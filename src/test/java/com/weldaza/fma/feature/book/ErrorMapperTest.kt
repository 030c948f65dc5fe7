/*
 * Checks how ErrorMapper turns a Retrofit HttpException into an ApplicationException. The HTTP
 * status always becomes its code. The message comes from the JSON body's error field when there is
 * one, and from the HTTP response otherwise.
 */
package com.weldaza.fma.feature.book

import com.google.gson.Gson
import com.weldaza.fma.exception.ApplicationException
import errors.ErrorMapper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {
    /**
     * Builds the HttpException Retrofit throws for a failed call, with the given status and a body
     * labelled as JSON.
     */
    private fun refusal(code: Int, body: String) =
        HttpException(Response.error<Unit>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun `a refusal keeps the server's message and status for the screen`() {
        val error = ErrorMapper.map(refusal(402, """{"error": "Alex has no pass for Morning Yoga."}"""), Gson()) as ApplicationException
        assertEquals("Alex has no pass for Morning Yoga.", error.message)
        assertEquals(402, error.code)
    }

    @Test
    fun `an answer without a message keeps the HTTP one`() {
        val error = ErrorMapper.map(refusal(409, "conflict"), Gson()) as ApplicationException
        assertEquals(409, error.code)
        // Retrofit's Response.error gives its raw response the message "Response.error()". That is
        // what the mapper is expected to keep when the body, here plain text, has no error field.
        assertEquals("Response.error()", error.message)
    }
}
