package net.velvarex.hr.api.message;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.MessageItem;

/**
 * @program: HR
 * description: message接口
 */

public class MessageListResp   extends BaseResp<List<MessageItem>> {

}
