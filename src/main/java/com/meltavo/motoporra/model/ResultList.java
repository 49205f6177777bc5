/*
 * Concrete ArrayList of Result, so Jackson can bind a JSON array to a named type. Unknown
 * properties are ignored.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("serial")
public class ResultList extends ArrayList<Result>{

	private static final long serialVersionUID = 6200734163512286602L;
}
