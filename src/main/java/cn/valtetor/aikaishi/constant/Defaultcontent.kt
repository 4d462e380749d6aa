package cn.valtetor.aikaishi.constant

/**
 * Texts, links and images of the share panels (circle share, invite friends).
 */
object Defaultcontent {
    /** Download page shared from a circle. */
    val url = "http://app.recruit-host.example/download.html"
    val title = "爱开始 · 剧组招募平台"
    val text = "剧组招募演员、群演和带组长，就上爱开始"
    val imageurl = "http://app.recruit-host.example/images/share_logo.png"

    /** Invite page; the inviting user number is appended to it. */
    val loadurl = "http://app.recruit-host.example/invite.html?userNo="
    val invitetitle = "好友邀请您加入爱开始"
    val invitetext = "您的好友邀请您开通爱开始平台，快来下载吧"
    val wximageurl = "http://app.recruit-host.example/images/invite_logo.png"
}
