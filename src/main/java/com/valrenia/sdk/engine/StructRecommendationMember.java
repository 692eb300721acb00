package com.valrenia.sdk.engine;

import java.io.Serializable;

/**
 * One member of a recommendation link: an element of StructRecommendationLink.members, which is
 * Serializable, so this is too. No field is read.
 */
public class StructRecommendationMember implements Serializable {
}
