/*
 * Holds decoded string constants grouped in nested interfaces, each pairing a store name with its
 * keys. The values are computed once, when each nested interface is first initialized.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.StringDecoder;

public interface ISpConst {

    interface Web{
        String NAME = StringDecoder.decode("");

        interface KEY{
            String WEB_KEY_VALUE = StringDecoder.decode("");
        }
    }

    interface Other {
        String NAME_COMMON = StringDecoder.decode("");

        interface KEY{
            //app首次启动时间
            String KEY_APP_FIRST_LAUNCH_TIME = StringDecoder.decode("");
        }
    }
}
