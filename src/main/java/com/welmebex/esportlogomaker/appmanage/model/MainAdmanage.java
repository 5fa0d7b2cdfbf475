/*
 * Gson-mapped top-level response that carries a count, a status flag, a status code and a message,
 * plus the AllData payload under the key "data". Every field is a boxed type, so a key missing
 * from the JSON reads back as null through its getter. Callers that unbox count, status or
 * statusCode must therefore check for null first.
 */
package com.welmebex.esportlogomaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainAdmanage {
    @Expose
    @SerializedName("count")
    private Integer count;
    /**
     * Nested payload holding the main and customAds lists; it is null if the response has no
     * "data" key.
     */
    @Expose
    @SerializedName("data")
    private AllData data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;

    public Integer getCount() {
        return count;
    }

    public AllData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(AllData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
