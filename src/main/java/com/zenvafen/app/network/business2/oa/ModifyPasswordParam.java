package com.zenvafen.app.network.business2.oa;

import com.zenvafen.app.network.business2.oa.checkpass.UpdatePasswordParam;

/**
 * Desc : 修改密码参数 (the earlier name; the same call as UpdatePasswordParam)
 */

public class ModifyPasswordParam extends UpdatePasswordParam {
}
