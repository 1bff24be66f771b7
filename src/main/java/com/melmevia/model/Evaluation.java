/*
 * Serializable record of one evaluation whose string fields start empty and whose result starts at
 * 0.
 */
package com.melmevia.model;

import java.io.Serializable;

public class Evaluation implements Serializable {
	private static final long serialVersionUID = 1L;
    public long _id;
    public String _evaluationId="";
    public String _evaluationName="";
    public String _lessionid="";
    public String _buylistid="";
    public int _evaluation_result = 0;
    public String _evaluation="";
    public String _reply="";
}
