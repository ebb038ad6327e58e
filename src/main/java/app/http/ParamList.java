package app.http;

import java.util.ArrayList;

/**
 * Names of the message fields that AuthParamBuilder found missing or invalid; complete when none
 * is listed.
 */
final class ParamList extends ArrayList<String> {
    boolean required;

    boolean isComplete() {
        return isEmpty();
    }
}
