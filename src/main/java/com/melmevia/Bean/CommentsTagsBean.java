package com.melmevia.Bean;

/**
 * A tag of a comment (WriteCommentBean.LabelList); nothing reads its contents yet.
 */
public class CommentsTagsBean {
}
