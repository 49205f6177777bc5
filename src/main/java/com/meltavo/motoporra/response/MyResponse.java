/*
 * Public-field holder for a JSON string and its headers, each header name mapping to its values.
 */
package com.meltavo.motoporra.response;

import java.util.List;
import java.util.Map;

public class MyResponse {
    public String json;
    public Map<String, List<String>> headers;
}
