/*
 * Concrete ArrayList of Cursa, so Jackson can read a JSON array into a named type without generic
 * type info. Unknown properties are ignored.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("serial")
public class CursaList extends ArrayList<Cursa>{

	private static final long serialVersionUID = 6200734163512286602L;
}
