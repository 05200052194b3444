// Stand-in for JCEF (the CinemaMod fork, not the real class): only what the project calls.
package org.cef.network;

/** The head of an answer: status and MIME type. */
public class CefResponse {
    private String mimeType = "";
    private int status;
    private String statusText = "";

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public String getMimeType() { return mimeType; }

    public void setStatus(int status) { this.status = status; }

    public int getStatus() { return status; }

    public void setStatusText(String statusText) { this.statusText = statusText; }

    public String getStatusText() { return statusText; }
}
