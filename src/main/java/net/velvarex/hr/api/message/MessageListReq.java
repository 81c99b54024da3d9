package net.velvarex.hr.api.message;

import net.velvarex.hr.api.BasePageReq;

/**
 * @program: HR
 * description: message
 */

public class MessageListReq extends BasePageReq   {
}
