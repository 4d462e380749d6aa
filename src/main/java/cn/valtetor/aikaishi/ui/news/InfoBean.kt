/*
 * Holds one information entry: view count, time, id, title, image and detail, with everything
 * except the count and time nullable.
 */
package cn.valtetor.aikaishi.ui.news

data class InfoBean(var lookNum: Int,
                     var createTime: Long,
                    var informationId: String?,
                    var informationTitle: String?,
                    var informationImage: String?,
                    var informationDetail: String?){
    /**
     * Gives a custom string form that lists the id first.
     */
    override fun toString(): String {
        return "InfoBean(informationId=$informationId, informationTitle=$informationTitle, lookNum=$lookNum, informationImage=$informationImage, informationDetail=$informationDetail, createTime=$createTime)"
    }
}
