/*
 * Holds a tag and an empty keyword list, with no methods.
 */
package com.taltefen.fangpian.client.net;

import java.util.ArrayList;
import java.util.List;

public class SmsKeyWordsHelper {
	private String tag = "SmsKeyWordsHelper";
	private List keyWords = new ArrayList();
}
