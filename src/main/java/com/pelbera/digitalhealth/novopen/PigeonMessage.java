/*
 * Bridges the pen plugin and Dart over Flutter message channels. NovoPenHostApi.setup calls handle
 * once per host method, and each handler decodes the incoming map with a fromMap, calls the
 * plugin's implementation, and replies with its toMap or with wrapError's map when it throws.
 * NovoPenFlutterApi goes the other way, sending an event object's map and reporting back once Dart
 * answers. Every channel uses StandardMessageCodec, so both sides exchange plain maps, strings,
 * booleans and numbers.
 */
package com.pelbera.digitalhealth.novopen;

import com.pelbera.digitalhealth.novopen.bean.NovoPenModel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The messages between Dart and the pen plugin, in Pigeon's shape: each host API method has its
 * channel "dev.flutter.pigeon.NovoPenHostApi.&lt;method&gt;", takes its argument as a map and
 * answers {"result": ..} or {"error": {"message", "code", "details"}}; each Flutter API method
 * sends its argument's map on "dev.flutter.pigeon.NovoPenFlutterApi.&lt;method&gt;".
 */
public class PigeonMessage {

    /**
     * Error sent to Dart by didFinishScan_Error and didFailWithError; unset fields travel as null
     * entries, since toMap puts both keys regardless.
     */
    public static class SdkError {
        private String errorCode;
        private String errorMessage;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", errorCode);
            map.put("errorMessage", errorMessage);
            return map;
        }
    }

    /**
     * Reply of fetchNfcServiceState; isSupport is sent as null unless the setter ran.
     */
    public static class NfcServiceStateResult {
        private Boolean isSupport;

        public void setIsSupport(Boolean isSupport) {
            this.isSupport = isSupport;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("isSupport", isSupport);
            return map;
        }
    }

    /**
     * Reply of deviceNFCAvailable, shaped like NfcServiceStateResult.
     */
    public static class NFCAvailableResult {
        private Boolean nfcStatus;

        public void setNfcStatus(Boolean nfcStatus) {
            this.nfcStatus = nfcStatus;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("nfcStatus", nfcStatus);
            return map;
        }
    }

    /**
     * Argument of scanRegisteredNovoPensDownloadDoselog and deleteRegisteredNovoPen.
     */
    public static class DosesMessage {
        private String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        /**
         * A missing serialNumber key gives a null serial; a null message fails on get with
         * NullPointerException, and a non-map message or non-string value fails with
         * ClassCastException, which handle turns into an error reply.
         */
        static DosesMessage fromMap(Object message) {
            DosesMessage fromMap = new DosesMessage();
            fromMap.serialNumber = (String) ((Map<?, ?>) message).get("serialNumber");
            return fromMap;
        }
    }

    public static class RegisteredNovoPenMessage {
        private Long systemId;

        public Long getSystemId() {
            return systemId;
        }

        /**
         * Going through Number accepts both Integer and Long, so Integer 42 becomes 42L; a missing
         * key stays null.
         */
        static RegisteredNovoPenMessage fromMap(Object message) {
            RegisteredNovoPenMessage fromMap = new RegisteredNovoPenMessage();
            Object systemId = ((Map<?, ?>) message).get("systemId");
            // the codec gives an Integer for a value that fits 32 bits
            fromMap.systemId = systemId == null ? null : ((Number) systemId).longValue();
            return fromMap;
        }
    }

    /**
     * Implemented by the plugin and reached only through setup's channel handlers; void methods
     * answer Dart with a null result.
     */
    public interface NovoPenHostApi {
        NfcServiceStateResult fetchNfcServiceState();

        NFCAvailableResult deviceNFCAvailable();

        void openAndNfcSetting();

        void getNovoPensDoses();

        void scanUnregisteredNovoPens();

        void cancelScanNovoPens();

        void registerScanUnregisteredNovoPen();

        void discardUnregisteredNovoPen();

        void scanRegisteredNovoPensDownloadDoselog(DosesMessage arg);

        void deleteRegisteredNovoPen(DosesMessage arg);

        void purgeRegisteredNovoPen(RegisteredNovoPenMessage arg);

        void deleteAll();

        /** Sets up (or with a null api clears) the handler of each method's channel. */
        static void setup(BinaryMessenger binaryMessenger, NovoPenHostApi api) {
            // A null return from the implementation makes toMap throw NullPointerException, which
            // reaches Dart as an error reply rather than a null result.
            handle(binaryMessenger, api, "fetchNfcServiceState", message -> api.fetchNfcServiceState().toMap());
            handle(binaryMessenger, api, "deviceNFCAvailable", message -> api.deviceNFCAvailable().toMap());
            handle(binaryMessenger, api, "openAndNfcSetting", message -> { api.openAndNfcSetting(); return null; });
            handle(binaryMessenger, api, "getNovoPensDoses", message -> { api.getNovoPensDoses(); return null; });
            handle(binaryMessenger, api, "scanUnregisteredNovoPens", message -> { api.scanUnregisteredNovoPens(); return null; });
            handle(binaryMessenger, api, "cancelScanNovoPens", message -> { api.cancelScanNovoPens(); return null; });
            handle(binaryMessenger, api, "registerScanUnregisteredNovoPen", message -> { api.registerScanUnregisteredNovoPen(); return null; });
            handle(binaryMessenger, api, "discardUnregisteredNovoPen", message -> { api.discardUnregisteredNovoPen(); return null; });
            handle(binaryMessenger, api, "scanRegisteredNovoPensDownloadDoselog",
                    message -> { api.scanRegisteredNovoPensDownloadDoselog(DosesMessage.fromMap(message)); return null; });
            handle(binaryMessenger, api, "deleteRegisteredNovoPen",
                    message -> { api.deleteRegisteredNovoPen(DosesMessage.fromMap(message)); return null; });
            handle(binaryMessenger, api, "purgeRegisteredNovoPen",
                    message -> { api.purgeRegisteredNovoPen(RegisteredNovoPenMessage.fromMap(message)); return null; });
            handle(binaryMessenger, api, "deleteAll", message -> { api.deleteAll(); return null; });
        }
    }

    /**
     * Builds a fresh channel object on the same name each time, so a later setup replaces the
     * earlier handler on that name. With a null api it clears the handler and returns, so the
     * lambdas built in setup are never run.
     */
    private static void handle(BinaryMessenger binaryMessenger, NovoPenHostApi api, String method, Function<Object, Object> call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                "dev.flutter.pigeon.NovoPenHostApi." + method, new StandardMessageCodec());
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        // Every handled message gets exactly one reply, holding either a result key or an error
        // key, never both; only Exception subclasses are caught.
        channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                wrapped.put("result", call.apply(message));
            } catch (Exception exception) {
                wrapped.put("error", wrapError(exception));
            }
            reply.reply(wrapped);
        });
    }

    /**
     * Sends plugin events to Dart; it holds only the messenger and builds a new channel for each
     * send.
     */
    public static class NovoPenFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public NovoPenFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public interface Reply<T> {
            void reply(T reply);
        }

        private void send(String method, Map<String, Object> argument, Reply<Void> callback) {
            BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.NovoPenFlutterApi." + method, new StandardMessageCodec());
            // Whatever Dart answers is dropped: the callback always receives null once the reply
            // arrives, so a non-null callback is needed even when the caller wants no
            // acknowledgement.
            channel.send(argument, channelReply -> callback.reply(null));
        }

        public void didFinishScan_DiscoveredUnregisteredNovoPen(NovoPenModel arg, Reply<Void> callback) {
            send("didFinishScan_DiscoveredUnregisteredNovoPen", arg.toMap(), callback);
        }

        public void didFinishScan_UpdatedDoselogForNovoPen(NovoPenModel arg, Reply<Void> callback) {
            send("didFinishScan_UpdatedDoselogForNovoPen", arg.toMap(), callback);
        }

        public void didFinishScan_Error(SdkError arg, Reply<Void> callback) {
            send("didFinishScan_Error", arg.toMap(), callback);
        }

        public void didFailWithError(SdkError arg, Reply<Void> callback) {
            send("didFailWithError", arg.toMap(), callback);
        }
    }

    /**
     * Shapes an exception as Pigeon's error map; for example new IllegalStateException("busy")
     * gives message "java.lang.IllegalStateException: busy", code "IllegalStateException" and
     * details null.
     */
    private static Map<String, Object> wrapError(Exception exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }
}
