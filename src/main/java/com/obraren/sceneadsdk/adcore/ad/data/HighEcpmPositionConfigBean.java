/*
 * Groups position configs for high-ecpm ad pools into two lists, one for the success case and one
 * for the failure case. Each item is a full PositionConfigBean plus a pool id and name. The two
 * subclasses add nothing, so the list an item sits in is what tells the cases apart.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 高ecpm广告池配置：广告池按加载成功、失败分别配置
 */
public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> successConfigs;
    public List<ErrorPositionConfigItem> errorConfigs;

    public static class PoolPositionConfigItem extends PositionConfigBean {

        private String adPoolId;
        private String adPoolName;

        public String getAdPoolId() {
            return adPoolId;
        }

        public void setAdPoolId(String adPoolId) {
            this.adPoolId = adPoolId;
        }

        public String getAdPoolName() {
            return adPoolName;
        }

        public void setAdPoolName(String adPoolName) {
            this.adPoolName = adPoolName;
        }
    }

    public static class SuccessPositionConfigItem extends PoolPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends PoolPositionConfigItem {
    }
}
