/*
 * Request with command app_proposal_append that carries feedback text and a type.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class FeedbackRequest extends RequestBean {

    /**
     * Fastjson serializes this field under the key content instead of its Java name.
     */
    @JSONField(name = "content")
    public String feedbackContent;

    /**
     * Sent under the key type, so the JSON shows type rather than feedbackType.
     */
    @JSONField(name = "type")
    public int feedbackType;

    public FeedbackRequest(String feedbackContent, int feedbackType) {
        super("app_proposal_append");
        this.feedbackContent = feedbackContent;
        this.feedbackType = feedbackType;
    }
}
