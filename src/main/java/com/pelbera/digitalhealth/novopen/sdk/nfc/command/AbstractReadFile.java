/*
 * Runs one request/response exchange with the pen through its NDEF file. The subclass supplies the
 * request that writes or selects, and an optional pause follows. Then the file length is read, the
 * body is fetched in reads of at most 255 bytes, and the subclass parses the joined bytes. The
 * parsed PHD header then steers the session's message count, and UPDATE_NDEF is sent last.
 */
package com.pelbera.digitalhealth.novopen.sdk.nfc.command;

import android.util.Log;

import com.pelbera.digitalhealth.novopen.sdk.DebugExecutor;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ApduException;
import com.pelbera.digitalhealth.novopen.sdk.nfc.ByteArray;
import com.pelbera.digitalhealth.novopen.sdk.nfc.file.NDEFFile;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequest;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.ApduRequestBuilder;
import com.pelbera.digitalhealth.novopen.sdk.nfc.request.PHDSession;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.FileLengthResponse;
import com.pelbera.digitalhealth.novopen.sdk.nfc.response.Tag4DataStream;

import java.io.IOException;

abstract class AbstractReadFile<T extends NDEFFile> {

    private static final String TAG = AbstractReadFile.class.getSimpleName();

    /**
     * Caps the bytes per READ BINARY, not the whole file; a longer file takes several reads.
     */
    private static final int MAX_FILE_LENGTH = 255;

    protected abstract ApduRequest<?> getFileRequest(final PHDSession session);

    protected abstract T handleResponse(final ByteArray responseBytes);

    /**
     * The default is no pause; a subclass overrides it to give the pen time before its file length
     * is read.
     */
    protected long waitAfterGetFileRequestInMillis() {
        return 0;
    }

    public T execute(final PHDSession session) throws IOException, ApduException {
        getFileRequest(session).execute(session.getIsoDep());
        final long wait = waitAfterGetFileRequestInMillis();
        if (wait > 0) {
            try {
                DebugExecutor.execute(() -> Log.d(TAG, "SLEEPING: " + wait));
                Thread.sleep(wait);
            }
            catch (final InterruptedException e) {
                // An interruption during the pause surfaces as ApduException.
                throw new ApduException("WAIT EXCEPTION", e);
            }
        }
        final FileLengthResponse fileLengthResponse = ApduRequest.READ_FILE_LENGTH.execute(session.getIsoDep());
        ByteArray responseBytes = ByteArray.of(new byte[0]);
        int remainingBytesToRead = fileLengthResponse.getFileLength();
        // Example: a file length of 600 reads 255 bytes at offset 2, 255 at 257 and 90 at 512,
        // after which the expected length reaches 0 and the loop stops. A length of 0 skips the
        // loop and parses an empty array.
        int expectedResponseLength = Math.min(MAX_FILE_LENGTH, remainingBytesToRead);
        int skipBytes = 0;
        while (expectedResponseLength > 0) {
            // offset P1/P2 = 2 + 255 * skipBytes, past the length header
            final Tag4DataStream partialResponse =
                    ApduRequestBuilder.createReadBinaryRequest("READ_FILE", Tag4DataStream::new)
                            .setParameters(ByteArray.toBigEndian(2 + MAX_FILE_LENGTH * skipBytes, 2))
                            .setExpectedResponseLength(expectedResponseLength)
                            .build()
                            .execute(session.getIsoDep());
            remainingBytesToRead -= expectedResponseLength;
            expectedResponseLength = Math.min(MAX_FILE_LENGTH, remainingBytesToRead);
            skipBytes++;
            responseBytes = responseBytes.concat(partialResponse.getResponseBytes());
        }
        final T result = handleResponse(responseBytes);
        final int phdHeader = result.getPhdHeader();
        // A header of 0 starts the session. Any other value is handed to the session as the
        // agent's message count, which later getNextPhdRequestCount calls build on.
        if (phdHeader == 0) {
            session.start();
        }
        else {
            session.setMessageCountFromAgentResponse(phdHeader);
        }
        ApduRequest.UPDATE_NDEF.execute(session.getIsoDep());
        return result;
    }
}
