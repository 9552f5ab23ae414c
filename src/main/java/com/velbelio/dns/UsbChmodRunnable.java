package com.velbelio.dns;

import com.velbelio.utils.SystemUtil;

class UsbChmodRunnable implements Runnable
{
    public void run()
    {
        // Needs root; sets the main log device to the platform's mode: every app may write log
        // entries, only root and the log group may read them.
        SystemUtil.runRootCmd("chmod 662 /dev/log/main");
    }
}
