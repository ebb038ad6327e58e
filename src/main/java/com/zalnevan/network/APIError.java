package com.zalnevan.network;

import android.text.TextUtils;

import com.zalnevan.core.ZalneVanGson;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to deserialize an error response.
 */
public class APIError {
    private static final String TAG = "APIError";

    //final members that will provide the error details which the app relies on
    private String mFinalErrorMessage;
    private String mFinalErrorCode;
    private String mFinalErrorParam;
    private int mStatusCode;
    private String mPlainText = "";
    private String description= "";

    //members used to populate error attributes
    private ErrorData data = new ErrorData();
    /**
     * Gson fills fields by name, so error, Error, Errors, fault and errors each match a different
     * response shape. Renaming any of them stops that shape from being read.
     */
    private ErrorItem error;
    private ErrorItem Error;
    private Error Errors;
    private RuntimeError fault;

    //further members used to populate error attributes
    private String code = "";
    private List<RuntimeError> errors;

    /***
     * Error model class to deserialize error response from server
     */
    public class Error {
        public List<ErrorItem> error;

        {
            error = new ArrayList<>();
        }

    }

    public static class ErrorItem {
        private String message = "";
        private String code = "";
        private String param = "";

        static String extractCode(ErrorItem errorItem) {
            return errorItem.code;
        }

        static String extractParam(ErrorItem errorItem) {
            return errorItem.param;
        }

        static String extractMessage(ErrorItem errorItem) {
            return errorItem.message;
        }
    }

    /***
     * Error data model class to be passed along with error message
     */
    public class ErrorData {
        private String parameter = "";
        private String reason = "";
        private String action = "";

        static String extractParameter(ErrorData errorData){
               return errorData.parameter;
        }

        public String getParameter() {
            return parameter;
        }

        public String getReason() {
            return reason;
        }

        public String getAction() {
            return action;
        }
    }

    private class RuntimeError{

        private String code;
        private String parameter;
        private String description;
        private String message;
        private String type;

        static String extractCode(RuntimeError runtimeError) {
            return runtimeError.code;
        }
        static String extractMessage(RuntimeError runtimeError) {
            return runtimeError.message;
        }
        static String extractParameter(RuntimeError runtimeError) {
            return runtimeError.parameter;
        }
    }

    /**
     * Sets the error code, which takes precedence over the codes of the error items.
     */
    void setCode(String message) {
        this.code = message;
    }

    /**
     * Sets the error description.
     */
    void setDescription(String message) {
        this.description = message;
    }

    /**
     * Get the API error status code.
     *
     * @return The API error status code field.
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /***
     * Method to set the status code
     */
    public void setStatusCode(int code){
        this.mStatusCode = code;
    }

    /**
     * Get the plain text of the error.
     *
     * @return The plain text of the error.
     */
    public String getPlainText() {
        return mPlainText;
    }

    /***
     * Method to set the plain text of the error
     */
    public void setPlainText(String plainText) {
        this.mPlainText = plainText;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Get the finalized error message.
     */
    public String getErrorMessage() {
        return mFinalErrorMessage;
    }

    /***
     * gets the finalised error code
     */
    public String getErrorCode() {
        return mFinalErrorCode;
    }

    /***
     * Gets the finalised error param
     */
    public String getErrorParam() {
        return mFinalErrorParam;
    }

    /**
     * Finally populate the three member variables which the app uses to get error related data.
     */
    public void defineFinalValues() {
        // Call this after deserialisation and after setCode. Until then getErrorMessage,
        // getErrorCode and getErrorParam return null.
        defineCodeValue();
        defineMessageValue();
        defineParamValue();
    }

    /**
     * Precedence: code, error, Error, first item of Errors, fault, first item of errors, then an
     * empty string.
     */
    private void defineCodeValue() {
        mFinalErrorCode = (!TextUtils.isEmpty(code)) ? code :
                (error != null ? ErrorItem.extractCode(error) :
                        (Error != null ? ErrorItem.extractCode(Error) :
                                (Errors!=null && getErrorItem() != null  ? ErrorItem.extractCode(getErrorItem()) :
                                        (fault != null? RuntimeError.extractCode(fault):
                                                (errors !=null && !errors.isEmpty() ?RuntimeError.extractCode(errors.get(0)): ""
                                                )))));
    }

    /**
     * Same order as the code, without the explicit code step.
     */
    private void defineMessageValue() {
        mFinalErrorMessage = (error != null ? ErrorItem.extractMessage(error) :
                (Error != null ? ErrorItem.extractMessage(Error) :
                        (Errors!=null && getErrorItem() != null ? ErrorItem.extractMessage(getErrorItem()) :
                                (fault != null ? RuntimeError.extractMessage(fault):
                                        (errors != null && !errors.isEmpty() ? RuntimeError.extractMessage(errors.get(0)) : ""
                                        )))));
    }

    /**
     * Uses data in place of fault; otherwise the order is the same as for code and message.
     */
    private void defineParamValue() {
       mFinalErrorParam = (error != null ? ErrorItem.extractParam(error) :
                (Error != null ? ErrorItem.extractParam(Error) :
                        (Errors!=null && getErrorItem() != null ? ErrorItem.extractParam(getErrorItem()) :
                                        (data != null && !TextUtils.isEmpty(ErrorData.extractParameter(data)) ? ErrorData.extractParameter(data):
                                                (errors !=null && !errors.isEmpty() ?RuntimeError.extractParameter(errors.get(0)): ""
                                                )))));
    }

    /**
     * Gets the error item from the error object
     * @return The first ErrorItem of the ErrorItem list
     */
    private ErrorItem getErrorItem() {
        // Never returns null. An empty or null list gives an ErrorItem whose fields are empty
        // strings.
        if (getErrorItems() != null && !getErrorItems().isEmpty()) {
            return getErrorItems().get(0);
        }
        return new ErrorItem();
    }

    /***
     * Gets the list of error items
     * @return ErrorItem list
     */
    private List<ErrorItem> getErrorItems() {
        // Only called after Errors has been checked for null.
        return Errors.error;
    }

    /**
     * Get the API error type data.
     *
     * @return The data specifying API error type.
     */
    public ErrorData getErrorData() {
        return data;
    }

    @Override
    public String toString() {
        // Serialises every field, including the final values once defineFinalValues has run.
        return ZalneVanGson.getInstance().toJson(this);
    }
}
