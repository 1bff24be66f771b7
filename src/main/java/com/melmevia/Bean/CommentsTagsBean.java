package com.melmevia.Bean;

import java.io.Serializable;

/**
 * A tag of a comment (WriteCommentBean.LabelList); nothing reads its contents yet.
 */
public class CommentsTagsBean implements Serializable {
}
