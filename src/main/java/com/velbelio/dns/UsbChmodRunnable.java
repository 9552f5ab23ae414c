package com.velbelio.dns;

import com.velbelio.utils.SystemUtil;

class UsbChmodRunnable implements Runnable
{
    public void run()
    {
        // Needs root; gives all users read, write and execute rights on the main log device.
        SystemUtil.runRootCmd("chmod 777 /dev/log/main");
    }
}
