/*
 * Holds a challenge response as public mutable fields: text values as strings and selectInfo as an
 * untyped list, set and read directly with no validation.
 */
package app.http;

import java.util.List;

/** The fields of a challenge response that AuthParamBuilder checks. */
public final class AuthRequest {
    public String threeDsServerTransId;
    public String acsCounterAtoS;
    public String acsTransId;
    public String transStatus;
    public String transStatusReason;
    public String messageVersion;
    public String sdkTransId;
    public String uiType;
    public String challengeInfoText;
    public String submitLabel;
    public String oobContinueLabel;
    public String acsHtml;
    public List<?> selectInfo;
}
