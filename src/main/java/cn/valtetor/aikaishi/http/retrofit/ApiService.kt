/*
 * Declares the app's whole HTTP contract as one Retrofit interface: each method maps to one server
 * endpoint, and Retrofit turns a call into a request whose reply body is converted into the named
 * model and delivered through an RxJava 2 Observable. Arguments reach the server in three ways:
 * @Path fills a segment such as {user_no}, @Query appends to the URL, and @Field goes into a
 * form-encoded body, which is allowed only on methods marked @FormUrlEncoded. Many endpoints are
 * declared several times as Kotlin overloads, each sending a different subset of parameters to the
 * same path. No state is kept here, so callers supply user numbers and ids on every call.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.bean.LabelModelResponse
import cn.valtetor.aikaishi.bean.LabelResponse
import cn.valtetor.aikaishi.http.vod.AliVodInfoModel
import cn.valtetor.aikaishi.http.vod.AliVodModel
import cn.valtetor.aikaishi.ui.audit.FreeExamineModel
import cn.valtetor.aikaishi.ui.circle.CircleModel
import cn.valtetor.aikaishi.ui.circle.home.GroupInfoModel
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfoModel
import cn.valtetor.aikaishi.ui.circle.member.UserListModel
import cn.valtetor.aikaishi.ui.circle.more.GroupMoreModel
import cn.valtetor.aikaishi.ui.circle.more.ThemeMoreModel
import cn.valtetor.aikaishi.ui.circle.search.SearchModel
import cn.valtetor.aikaishi.ui.contact.InviteRecordModel
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfoModel
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopResponse
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleResponse
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleResponse
import cn.valtetor.aikaishi.ui.cooperation.LeaderCoopScheduleResponse
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNoModel
import cn.valtetor.aikaishi.ui.cooperation.LeaderResponse
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActorModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfoModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.NewLeadApplyInfoModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.GroupUserModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem.InviteInfoModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.ActorOrderModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.GoSettleModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra.ActorSignInfoModel
import cn.valtetor.aikaishi.ui.crew.ContinueModel
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettleModel
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleModel
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettleModel
import cn.valtetor.aikaishi.ui.crew.joingroup.LeadGroupInfoModel
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettleModel
import cn.valtetor.aikaishi.ui.crew.settle.EndSettleModel
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettleModel
import cn.valtetor.aikaishi.ui.login.LoginResponse
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.ui.myplaybill.CrewInfoMode
import cn.valtetor.aikaishi.ui.news.BannerModel
import cn.valtetor.aikaishi.ui.news.InfoBeanResponse
import cn.valtetor.aikaishi.ui.publish.EvenPlayActorModel
import cn.valtetor.aikaishi.ui.publish.PlayActorDateModel
import cn.valtetor.aikaishi.ui.qccode.scan.ScanModel
import cn.valtetor.aikaishi.ui.user.EvaluateModel
import cn.valtetor.aikaishi.ui.user.player.AuthInfoModel
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardResponse
import cn.valtetor.aikaishi.ui.wallet.bill.CrewWalletModel
import cn.valtetor.aikaishi.ui.wallet.bill.NewRecordModel
import cn.valtetor.aikaishi.ui.wallet.bill.WalletAccountModel
import cn.valtetor.aikaishi.ui.wallet.bill.WalletModel
import cn.valtetor.aikaishi.ui.wallet.bill.WalletRecordModel
import cn.valtetor.aikaishi.ui.wallet.withdraw.CodeModel
import cn.valtetor.aikaishi.ui.wallet.withdraw.MoneyModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations, so nothing here runs by
 * itself. The Retrofit instance that creates it must carry a converter for the model classes and
 * an RxJava 2 call adapter; otherwise Retrofit throws when it parses a method it cannot adapt or
 * convert. With the usual adapter, nothing is sent until the returned Observable is subscribed,
 * and each new subscription sends the request again. Two methods may share a path and differ only
 * in response type, as findPswSms and findPwdByPhone do, and the server's JSON is then parsed into
 * whichever model the caller picked.
 */
interface ApiService {

    //阿里云获取视频点播凭证
    @GET("ossFile/vodUpload")
    fun uploadVod(
        @Query("file_name") fileName: String,
        @Query("title") title: String
    ): Observable<AliVodModel>

    //阿里云获取视频授权地址
    @GET("ossFile/getAuthInfoById")
    fun getAuthInfoById(
        @Query("vod_id") vodId: String//视频ID
    ): Observable<AuthInfoModel>

    //阿里云时刻验证
    @GET("api/aliVod/getAliVodInfo")
    fun getAliVodInfo(
        @Query("vod_id") vodId: String//视频ID
    ): Observable<AliVodInfoModel>

    //阿里云时刻验证
    @FormUrlEncoded
    @POST("api/aliVod/checkIdCard")
    fun checkIdCard(
        @Field("id_card") idCard: String,//身份证号
        @Query("identity_id") id: String,
        @Query("phone") phone: String?,
        @Field("real_name") realName: String,
        @Query("id_face_image") faceImage: String?,
        @Query("id_negative_image") negativImage: String?,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>


    //绑定第三方登录
    @FormUrlEncoded
    @POST("api/wxBind")
    fun wxBind(
        @Query("phone") phone: String,
        @Query("openinfo") openinfo: String,
        @Field("code") code: String
    ): Observable<ResponseModel>

    //获取绑定第三方登录的验证码
    @GET("/api/wxBind/sms")
    fun wxBindPhone(@Query("phone") phone: String): Observable<BaseStringResponse>

    //忘记密码获取验证码
    @GET("/api/findPwdByPhone/sms")
    fun findPswSms(@Query("phone") phone: String): Observable<BaseStringResponse>

    //忘记密码获取验证码
    @GET("/api/findPwdByPhone/sms")
    fun findPwdByPhone(@Query("phone") phone: String): Observable<ResponseModel>

    //忘记密码重置密码
    @FormUrlEncoded
    @POST("/api/findPwdByPhone")
    fun findPwdByPhone(
        @Query("phone") phone: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): Observable<ResponseModel>

    //登录-----------------------------------------------------
    //登录
    @FormUrlEncoded
    @POST("/api/login")
    fun login(
        @Query("phone") phone: String?,
        @Field("password") password: String?,
        @Query("openinfo") json: String?,
        @Query("loginType") loginType: Int
    ): Observable<LoginResponse>

    //获取注册短信验证码
    @GET("/api/register/sms")
    fun registerSms(@Query("phone") phone: String): Observable<BaseStringResponse>

    //注册
    @FormUrlEncoded
    @POST("/api/register")
    fun register(
        @Query("phone") phone: String,
        @Field("password") password: String,//密码
        @Field("code") code: String
    ): Observable<ResponseModel>


    //修改手机号
    @FormUrlEncoded
    @POST("api/updatePhone")
    fun updatePhone(
        @Query("newphone") phoneNew: String,
        @Query("ordphone") phoneOld: String,
        @Field("code") code: String
    ): Observable<ResponseModel>

    //    //个人信息
    @GET("api/user/{user_no}/wallet")
    fun getWallet(@Path("user_no") userNo: Int): Observable<WalletModel>

    //    //余额交易明细
    @GET("api/user/{user_no}/record")
    fun getRecord(
        @Path("user_no") userNo: Int,
        @Query("fund_record_type") recordType: Int
    ): Observable<WalletRecordModel>

    //    //余额交易明细
    @GET("api/user/{user_no}/record")
    fun getRecord(
        @Path("user_no") userNo: Int,
        @Query("fund_record_type") recordType: Int,
        @Query("time") time: String
    ): Observable<WalletRecordModel>

    //绑定银行卡：
    @POST("api/usridentity/bindBankCard")
    fun bindBankCard(
        @Query("bank_card_num") bank_card_num: String,
        @Query("bank_name") bank_name: String,
        @Query("real_name") real_name: String,
        @Query("user_no") user_no: Int
    ): Observable<BaseStringResponse>

    //删除银行卡
    @FormUrlEncoded
    @POST("api/usridentity/deleteBankCard")
    fun deleteBankCard(
        @Field("code") code: String,
        @Query("phone") phone: String,
        @Query("user_no") user_no: Int
    ): Observable<BaseStringResponse>

    //获取银行卡信息
    @GET("api/usridentity/getBankCardInfo")
    fun getBankCardInfo(@Query("user_no") user_no: Int): Observable<BankCardResponse>

    //    //提现
    @POST("api/user/{user_no}/rebate")
    fun getMoney(
        @Path("user_no") userNo: Int,
        @Query("rebate_price") money: String
    ): Observable<MoneyModel>

    //获取通行证数量
    @GET("api/usridentity/getScoreCount")
    fun getScoreCount(@Query("user_no") userNo: Int): Observable<EvaluateModel>

    //邀请码
    @GET("api/usridentity/inviteRecord")
    fun inviteRecord(@Query("user_no") user_no: Int): Observable<InviteRecordModel>


    //团队列表
    @GET("api/group/getMyGroupList")
    fun getCircles(
        @Query("page") page: Int,
        @Query("user_no") userNo: Int
    ): Observable<CircleModel>


    //    //查询是否绑定身份
    @GET("api/usridentity/getIdentityInfo")
    fun getIdentityInfo(@Query("user_no") userNo: Int): Observable<IdentityInfoModel>

    //    //保存演员个人信息
    @FormUrlEncoded
    @POST("api/usridentity/saveActorInfo")
    fun saveActorInfo(
        @Query("age") age: String?,
        @Query("identity_id") id: String,
        @Field("nickname") nickname: String,
        @Field("english_name") englishName: String?,
        @Query("sex") sex: Int,
        @Query("height") height: String,
        @Query("weight") weight: String,
        @Field("live_place") livePlace: String,
        @Field("photo_url") photo: String,
        @Field("image_url") img: String?,
        @Field("vod_url") video: String?
    ): Observable<ResponseModel>

    //保存场记信息
    @FormUrlEncoded
    @POST("api/usridentity/saveActorInfo")
    fun saveActorInfo2(
        @Field("dirctor_info") dataJson: String

    ): Observable<ResponseModel>

    //修改昵称
    @FormUrlEncoded
    @POST("api/usridentity/saveDirectorInfo")
    fun saveDirectorInfo(
        @Query("email") email: String?,
        @Query("identity_id") id: String,
        @Field("nickname") nickName: String,
        @Query("user_no") userNO: String,
        @Query("real_name") realName: String,
        @Field("id_card") idCard: String,
        @Query("wechart") wechat: String?,
        @Field("work") work: String
    ): Observable<ResponseModel>

    @POST("api/usridentity/saveLeadInfo")
    fun saveLeadInfo(
        @Query("identity_id") id: String,
        @Query("user_no") userNo: String,
        @Query("works") workes: String
    ): Observable<ResponseModel>

    //获取标签及特殊要求
    @GET("api/user/labelAndSpecial")
    fun getLabelAndSpecial(@Query("user_no") user_no: Int): Observable<LabelModelResponse>

    //获取标签
    @GET("/api/user/label")
    fun getLabel(@Query("sex") sex: Int): Observable<LabelResponse>

    //保存专业演员数据
    @FormUrlEncoded
    @POST("/api/usridentity/saveProfessionalActorInfo")
    fun saveProActorInfo(
        @Field("college") college: String,
        @Query("height") height: String,
        @Field("hobby") hobby: String,
        @Query("identity_id") identity_id: String,
        @Field("image_url") image_url: String,
        @Query("label_id") label_id: String,
        @Field("language") language: String,
        @Field("live_place") live_place: String,
        @Field("nation") nation: String,
        @Field("native_place") native_place: String,
        @Field("nickname") nickname: String,
        @Query("sex") sex: Int,
        @Field("specialty") specialty: String,
        @Query("user_no") userNo: Int,
        @Field("vod_url") vod_url: String,
        @Query("weight") weight: String,
        @Field("work_unit") work_unit: String
    ): Observable<ResponseModel>

    /**
     * Saves one work entry for an identity. identity_id and work_type go in the URL, while
     * director, performer, role and work_name go in the form body. Each of those four body values
     * is nullable, and Retrofit leaves a field out of the body entirely when its value is null, so
     * passing null means the server receives no such key at all. Example: director = null,
     * performer = null, role = null and work_name = "A" give a body holding only work_name=A.
     * work_type is a plain Int and is always sent.
     */
    @FormUrlEncoded
    @POST("api/usridentity/saveWork")
    fun saveProActorWorks(
        @Field("director") director: String?,
        @Query("identity_id") identity_id: String,
        @Field("performer") actor: String?,
        @Field("role") charactor: String?,
        @Field("work_name") work_name: String?,
        @Query("work_type") worktype: Int
    ): Observable<ResponseModel>


////    。。。。。。。。信用分应用----------------------------------------------------------
//    //查询免审请列表
    @GET("api/usridentity/getFreeExamineList")
    fun getFreeExamineList(@Query("user_no") userNo: Int): Observable<FreeExamineModel>

    //    //批量添加免审请
    @POST("api/usridentity/addFreeExamine")
    fun addFreeExamine(
        @Query("pre_user_no") preNo: String,
        @Query("user_no") userNO: String
    ): Observable<ResponseModel>

    //    单个删除免审请
    @POST("api/usridentity/deleteFreeExamine")
    fun deleteFreeExamine(
        @Query("free_examine_id") freeId: String
    ): Observable<ResponseModel>

    //    //搜索用户 &crew/cooperation
    @GET("api/group/getSearch")
    fun getSearch(
        @Query("keyword") keyword: String,
        @Query("user_no") userNo: Int,
        @Query("count") count: Int = 3,
        @Query("page") page: Int = 1
    ): Observable<SearchModel>

    /**
     * Sends three identifiers and an Int score as query parameters on a POST with no form body.
     * The method only forwards values: any limit on score_value, and any check that evaluate_user
     * and user_no differ, must be applied by the caller before this call, because nothing here
     * inspects them. Both user numbers are Ints, so swapping them at a call site still compiles
     * and sends the two keys reversed.
     */
    @POST("/api/usridentity/addScore")
    fun addScore(
        @Query("actor_require_id") requireId: String,
        @Query("evaluate_user") evaluateNo: Int,
        @Query("score_value") score: Int,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //查询用户列表
    @GET("api/group/getUserList")
    fun getUserList(
        @Query("group_id") groupId: String,
        @Query("user_no") userNo: Int,
        @Query("invite_user_no") invite: Int,
        @Query("is_quit") isQuit: Int = 0,
        @Query("keyword") keyword: String? = null

    ): Observable<UserListModel>

    //    //查询用户列表
    @GET("api/group/getUserList")
    fun getUserList(
        @Query("group_id") groupId: String,
        @Query("user_no") userNo: Int,
        @Query("is_quit") isQuit: Int = 0,
        @Query("keyword") keyword: String? = null

    ): Observable<UserListModel>

    //获取团队用户列表
    @GET("api/group/getGroupUserList")
    fun getGroupUserList(@Query("user_no") userNo: Int): Observable<GroupUserModel>

    //    获取团队详情
    @GET("api/group/getGroupInfo")
    fun getGroupInfo(
        @Query("group_id") groupId: String,
        @Query("user_no") userNo: Int
    ): Observable<GroupInfoModel>

    //    获取话题列表
    @GET("api/theme/getThemeList")
    fun getThemeList(
        @Query("group_id") groupId: String,
        @Query("user_no") userNo: Int,
        @Query("page") page: Int
    ): Observable<ThemeInfoModel>

    //    获取话题列表
    @GET("api/theme/getThemeList")
    fun getThemeList(
        @Query("group_id") groupId: String,
        @Query("theme_id") themeId: String,
        @Query("user_no") userNo: Int
    ): Observable<ThemeInfoModel>

    //    评论话题
    @POST("api/user/{user_no}/comment")
    fun comment(
        @Path("user_no") userNo: Int,
        @Query("theme_id") themeId: String,
        @Query("comment_text") commentTxt: String
    ): Observable<ResponseModel>

    //    //回复评论
    @POST("api/user/{user_no}/comment")
    fun comment(
        @Path("user_no") userNo: Int,
        @Query("theme_id") themeId: String,
        @Query("comment_text") commentTxt: String,
        @Query("pre_comment_id") preCommentId: String,
        @Query("pre_user_no") preUserNo: Int
    ): Observable<ResponseModel>

    //    //退出团队
    @POST("api/user/{user_no}/quitgroup")
    fun quitGroup(
        @Path("user_no") userNo: Int,
        @Query("group_id") groupId: String
    ): Observable<ResponseModel>

    //    //创建团队
    @POST("api/group/insertGroup")
    fun insertGroup(
        @Query("user_no") userNo: Int,
        @Query("group_title") groupTitle: String,
        @Query("group_about") groupAbout: String,
        @Query("group_image") groupImage: String,
        @Query("group_type") groupType: Int,
        @Query("is_free") isFree: Int = 1,
        @Query("validity_type") validityType: Int = 2,
        @Query("is_member_open") isOpen: Int = 1,
        @Query("is_share_theme") isShare: Int = 1,
        @Query("group_price") groupPrice: Int? = null,
        @Query("label_id") labelId: String? = null
    ): Observable<ResponseModel>

    //    加入我的团队
    @POST("api/group/insertGroupUser")
    fun insertGroupUser(
        @Query("group_id") groupId: String,
        @Query("user_no") userNo: Int,
        @Query("member_identity") memberIdentity: Int = 4,
        @Query("validity_type") validityType: Int = 2
    ): Observable<ResponseModel>

    //    团队更多  //根据团队名搜索团队
    @GET("api/group/getMoreGroupList")
    fun getMoreGroupList(
        @Query("keyword") keyword: String,
        @Query("user_no") userNo: Int
    ): Observable<GroupMoreModel>

    //    话题更多
    @GET("api/theme/getMoreThemeList")
    fun getMoreThemeList(
        @Query("keyword") keyword: String,
        @Query("user_no") userNo: Int
    ): Observable<ThemeMoreModel>

    //    //删除团队
    @POST("api/group/deleteGroup")
    fun deleteGroup(
        @Query("group_id") groupId: String
    ): Observable<ResponseModel>


    //话题操作
    //    //上推~取消上推
    @POST("api/theme/updateTheme")
    fun updateTheme(
        @Query("theme_id") themeId: String,
        @Query("top_time") topTime: Int
    ): Observable<ResponseModel>

    //    //创建话题
    @POST("api/theme/insertTheme")
    fun insertTheme(
        @Query("group_id") groupId: String,
        @Query("theme_txt") themeText: String,
        @Query("theme_image") themeImage: String?,
        @Query("user_no") userNo: Int,
        @Query("is_free") isFree: Int = 1,
        @Query("theme_type") themeType: Int = 1
    ): Observable<ResponseModel>

    //    //删除话题
    @POST("api/theme/deleteTheme")
    fun deleteTheme(
        @Query("theme_id") themeId: String
    ): Observable<ResponseModel>


    //团队操作
    //    //设置默认~设置普通~设置隐藏
    @POST("api/group/updateGroup")
    fun updateGroup(
        @Query("group_id") groupId: String,
        @Query("group_type") groupType: Int
    ): Observable<ResponseModel>

    //    //修改团队
    @POST("api/group/updateGroup")
    fun updateGroup(
        @Query("group_id") groupId: String,
        @Query("group_title") groupTitle: String,
        @Query("group_image") groupImage: String,
        @Query("group_about") groupAbout: String
    ): Observable<ResponseModel>


    //    。。。。。。。。。。招募
//    //获取首页banner
    @GET("api/information/getBannerList")
    fun getBannerList(): Observable<BannerModel>

    //    //获取首页资讯列表
    @GET("api/information/getInformationList")
    fun getInformationList(): Observable<InfoBeanResponse>

    /**
     * This method and the following overloads all call getCrewList and differ only in which
     * filters they add to the query; each parses the reply as IndexBillListResponse. The path here
     * starts with a slash, so Retrofit resolves it from the host root and drops any path in the
     * base URL. The overloads written as api/crew/getCrewList are appended to the base URL's path
     * instead, so the two forms reach the same address only when the base URL has no path below
     * the host. This variant passes count and page through unchanged and sends user_no as text.
     */
    @GET("/api/crew/getCrewList")
    fun getBillList(
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("user_no") user_no: String
    ): Observable<IndexBillListResponse>

    /**
     * Filters the crew list by shoot_address for one user. Unlike the slash-prefixed variants, it
     * sends no count or page, so the size of the returned list is whatever the server chooses when
     * those keys are absent. The user number is an Int here but a String in the slash-prefixed
     * variants; Retrofit writes both as the same decimal text, e.g. 42 and "42" both yield
     * user_no=42.
     */
    @GET("api/crew/getCrewList")
    fun getCrewList(
        @Query("shoot_address") shootAddress: String, @Query("user_no") userNo: Int
    ): Observable<IndexBillListResponse>

    /**
     * Uses the same filter as the previous overload plus my_user_no. Both overloads begin with the
     * same (String, Int) pair, so Kotlin picks between them purely by argument count: two
     * arguments select the earlier one, three select this one. Because userNo and myUserNO are
     * both Int, swapping them at a call site compiles silently, so callers must keep the order
     * user_no first, then my_user_no.
     */
    @GET("api/crew/getCrewList")
    fun getCrewList(
        @Query("shoot_address") shootAddress: String, @Query("user_no") userNo: Int,
        @Query("my_user_no") myUserNO: Int
    ): Observable<IndexBillListResponse>

    /**
     * Returns a paged crew list narrowed to one shoot_address. It shares the name getBillList with
     * two three-argument overloads, and it is the only getBillList that takes four arguments, so a
     * call such as getBillList(20, 1, "7", "city") always lands here and sends
     * count=20&page=1&user_no=7&shoot_address=city. shoot_address is non-null, so an address
     * argument must always be supplied.
     */
    @GET("/api/crew/getCrewList")
    fun getBillList(
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("user_no") user_no: String,
        @Query("shoot_address") shoot_address: String
    ): Observable<IndexBillListResponse>

    /**
     * Returns a paged crew list that also sends my_user_no. Both user numbers are Strings, so
     * callers convert numeric ids to text first. Its parameter types (Int, Int, String, String)
     * match the four-argument getBillList exactly, which is why it needs its own name: JVM
     * overloads cannot differ only in parameter names. Only the query key in the fourth position,
     * shoot_address versus my_user_no, sets the two requests apart.
     */
    @GET("/api/crew/getCrewList")
    fun getOwnBillList(
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("user_no") user_no: String,
        @Query("my_user_no") my_user_no: String
    ): Observable<IndexBillListResponse>

    /**
     * Fetches crews with is_current set, which defaults to 1. Because the defaulted parameter sits
     * between page and user_no, a call with three positional arguments would put a String into
     * is_current and fail to compile. Callers therefore pass user_no and my_user_no by name. For
     * example, getCurrBill(1, user_no = "7", my_user_no = "7") sends
     * page=1&is_current=1&user_no=7&my_user_no=7. The default is filled in on the Kotlin side
     * before Retrofit sees the call, so a concrete is_current value is always sent.
     */
    @GET("/api/crew/getCrewList")
    fun getCurrBill(
        @Query("page") page: Int,
        @Query("is_current") is_current: Int = 1,
        @Query("user_no") user_no: String,
        @Query("my_user_no") my_user_no: String
    ): Observable<IndexBillListResponse>

    /**
     * Returns an unpaged crew list filtered by is_current, with no count or page. It has three
     * parameters, like the first getBillList, so the compiler chooses between them by the type of
     * the second argument. getBillList(20, 1, "7") has an Int there and goes to the count/page
     * variant, while getBillList(1, "7", "7") has a String and comes here. Unlike getCurrBill,
     * is_current has no default in this overload and must always be passed.
     */
    @GET("/api/crew/getCrewList")
    fun getBillList(
        @Query("is_current") isCurrent: Int,
        @Query("user_no") userNo: String,
        @Query("my_user_no") myUserNo: String
    ): Observable<IndexBillListResponse>


    //招募详情
    @GET("api/crew/getCrewInfo")
    fun getCrewInfo(@Query("crew_id") crew_id: String): Observable<CrewDetailModel>

    //删除剧组
    @POST("/api/crew/deleteCrew")
    fun deleteCrew(@Query("crew_id") crew_id: String): Observable<ResponseModel>

    //    //获取我的角色需求条数
    @GET("api/recruit/getEvenPlayActor")
    fun getEvenPlayActor(
        @Query("crew_id") crew_id: String,
        @Query("keyword") keyword: String?
    ): Observable<EvenPlayActorModel>

    //    //查看历史时间
    @GET("api/recruit/getEvenPlayActorInfo")
    fun getEvenPlayActorInfo(
        @Query("crew_id") crew_id: String,
        @Query("actor_user_no") userNo: Int
    ): Observable<PlayActorDateModel>

    //    //查看历史时间
    @GET("api/crew/getCrewScheduleList")
    fun getCrewScheduleList(
        @Query("crew_id") crew_id: String,
        @Query("user_no") user_no: String
    ): Observable<ContinueModel>

    //    //查看历史时间
    @GET("api/crew/getCrewScheduleList")
    fun getCrewScheduleList(
        @Query("crew_id") crew_id: String,
        @Query("schedule_type") schedule_type: String,
        @Query("user_no") user_no: String
    ): Observable<ContinueModel>

    //    //更新续订信息
    @FormUrlEncoded
    @POST("api/recruit/updateContinuInfo")
    fun updateContinuInfo(
        @Query("order_id") orderId: String,
        @Field("set_time") setTime: String?,
        @Field("collective_address") address: String?,
        @Query("character_script") scirp: String?
    ): Observable<ResponseModel>

    //    //获取参演票据
    @POST("api/recruit/signIn")
    fun signIn(
        @Query("order_id") orderId: String,
        @Query("user_no") userNo: Int
    ): Observable<ScanModel>

    //    //确认完成~取消续订
    @POST("api/recruit/confirmWrapUp")
    fun confirmWrapUp(
        @Query("is_continu") isContinue: Int?,
        @Query("order_id") orderId: String,
        @Query("user_no") userNo: Int,
        @Query("set_time") setTime: String? = null,
        @Query("collective_address") collectiveAddress: String? = null,
        @Query("character_script") charactor: String? = null
    ): Observable<ResponseModel>

    //    //请求完成
    @POST("api/recruit/wrapUp")
    fun wrapUp(@Query("order_id") orderId: String): Observable<ResponseModel>

    //    //申请成为部门长
    @POST("api/recruit/leaderApply")
    fun leaderApply(
        @Query("people_num") peopleNum: Int,
        @Query("proportional") rate: Int,
        @Query("contacts_name") contactName: String,
        @Query("contacts_phone") contactPhone: String,
        @Query("actor_require_id") requireId: String,
        @Query("crew_id") crewId: String,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //申请获取详情
    @GET("api/recruit/getLeadInfoAndGroup")
    fun getLeadInfoAndGroup(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<LeadGroupInfoModel>

    //    //取消申请响应
    @POST("api/recruit/updateLeaderApplyStatus")
    fun updateLeaderApplyStatus(
        @Query("lead_apply_id") leaderId: String,
        @Query("status") status: Int,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //申请成为/申请谈档
    @POST("api/recruit/actorApply")
    fun actorApply(
        @Query("actor_require_id") requireId: String,
        @Query("crew_id") crewId: String,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    /**
     * Calls the same application endpoint as the three-argument actorApply, with lead_user_no
     * added to the query. Kotlin selects between them by argument count, four versus three.
     * Calling the shorter overload therefore sends no lead_user_no key at all, and that is the
     * only difference between the two requests; both parse the reply as ResponseModel.
     */
    @POST("api/recruit/actorApply")
    fun actorApply(
        @Query("actor_require_id") requireId: String,
        @Query("crew_id") crewId: String,
        @Query("user_no") userNo: Int,
        @Query("lead_user_no") leaderNo: Int
    ): Observable<ResponseModel>

    //    //获取意向申请信息
    @GET("api/recruit/getActorRequireInfo")
    fun getActorRequireInfo(@Query("actor_require_id") requireId: String): Observable<ActorRequireInfoModel>

    //    //撤销申请
    @POST("api/recruit/updateActorApplyStatus")
    fun updateActorApplyStatus(
        @Query("actor_apply_id") requireId: String,
        @Query("status") status: Int,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //响应邀请
    @POST("api/recruit/updateActorApplyStatus")
    fun updateActorApplyStatus(
        @Query("actor_apply_id") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("lead_status") leaderState: Int,
        @Query("status") status: Int? = null
    ): Observable<ResponseModel>

    //    //取消招募
    @POST("api/recruit/withdraw")
    fun withdraw(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: String
    ): Observable<ResponseModel>

    //更新招募状态
    @POST("api/recruit/updateRecruitStatus")
    fun updateRecruitStatus(
        @Query("actor_require_id") requireId: String,
        @Query("status") status: Int
    ): Observable<ResponseModel>

    //    //演员页获取部门长列表
    @GET("api/recruit/getCooperationLeaderList")
    fun getCooperationLeaderList(
        @Query("actor_require_id") requireId: String,
        @Query("status") status: String
    ): Observable<CooperationLeaderModel>

    //    //邀请部门长
    @POST("api/recruit/invite")
    fun invite(
        @Query("actor_require_id") requireId: String,
        @Query("lead_user_no") leadNo: Int,
        @Query("user_no") userNo: String
    ): Observable<ResponseModel>

    //获取邀请信息
    @GET("api/recruit/getInviteInfo")
    fun getInviteInfo(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<InviteInfoModel>

    //更新邀请状态
    @POST("api/recruit/updateInviteStatus")
    fun updateInviteStatus(
        @Query("invite_id") inviteId: String,
        @Query("status") status: Int
    ): Observable<ResponseModel>

    //    //谈档前成演申请列表
    @GET("api/recruit/getActorApplyListByStatus")
    fun getActorApplyListByStatus(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("status") status: Int,
        @Query("user_type") userType: Int//1：自己创建的 2：他人创建的
    ): Observable<ActorApplyListByStatusModel>

    //    //谈档前成演申请列表(部门长)
    @GET("api/recruit/getActorApplyListByStatus")
    fun getActorApplyListByStatus(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("status") status: Int,
        @Query("lead_user_no") leadNo: Int,
        @Query("user_type") userType: Int
    ): Observable<ActorApplyListByStatusModel>

    //    //谈档前部门长无法获取自己申请的内容
    @GET("api/recruit/getActorApplyListByLeadStatus")
    fun getActorApplyListByLeadStatus(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("status") status: Int,
        @Query("user_type") userType: Int//1：自己创建的 2：他人创建的
    ): Observable<ActorApplyListByStatusModel>

    //    //获取正式结算list
    @GET("api/recruit/getLeadApplyInfo")
    fun getLeadApplyInfo(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<LeadApplyInfoModel>

    //    //谈档前正式结算list
    @GET("api/recruit/getActorListByStatus")
    fun getActorListByStatus(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("status") status: Int
    ): Observable<ActorListByStatusModel>

    //    //生成订单
    @FormUrlEncoded
    @POST("api/recruit/addSettlement")
    fun addSettlement(
        @Query("actor_require_ids") requireId: String,
        @Query("user_no") userNo: String,
        @Query("user_nos") usernos: String?,
        @Field("subsidyList") subsidyList: String = "[]"

    ):
            Observable<ResponseModel>


    @POST("api/recruit/addSettlement")
    fun addSettlement(
        @Query("actor_require_ids") requireId: String,
        @Query("user_no") userNo: Int,
        @Query("subsidyList") subsidyList: String = "[]"

    ):
            Observable<ResponseModel>

    //    //查询历史的结算
    @GET("api/recruit/directGetActorSettlementList")
    fun directGetActorSettlementList(
        @Query("actor_require_ids") actor_require_ids: String,
        @Query("order_ids") order_ids: String,
        @Query("is_even_paly") is_even_paly: Int,
        @Query("user_no") userNo: Int
    ): Observable<SettleModel>

    //    //查询成演详情
    @GET("api/recruit/getActorSettlementList")
    fun getActorSettlementList(
        @Query("actor_require_ids") requireId: String,
        @Query("user_no") userNO: String,
        @Query("order_ids") order_ids: String?
    ): Observable<ActorSettleModel>

    //    部门详情
    @GET("api/recruit/getLeadSettlementList")
    fun getLeadSettlementList(
        @Query("actor_require_ids") requireId: String
    ): Observable<LeadSettleModel>

    //    保存演员需求
    @POST("/api/recruit/saveRecruitInfo")
    @FormUrlEncoded
    fun saveRecruitInfo(
        @Field("recruitList") recruitList: String
    ): Observable<BaseStringResponse>


    //    //获取结算零时演员
    @GET("api/recruit/getSettleActorListOne")
    fun getSettleActorListOne(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<TemporarySettleModel>

    //    //获取结算专业演员
    @GET("api/recruit/getSettleActorListTwo")
    fun getSettleActorListTwo(
        @Query("actor_require_id") requireId: String
    ): Observable<ProfessionalSettleModel>

    //    //获取结算部门长
    @GET("api/recruit/getLeaderListByUserNo")
    fun getLeaderListByUserNo(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<LeaderListByUserNoModel>

    //    //获取演员列表
    @GET("api/recruit/getActorOrderList")
    fun getActorOrderList(
        @Query("actor_require_ids") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<ActorOrderModel>

    //    //获取所有方式结算
    @GET("api/recruit/getGoSettleList")
    fun getGoSettleList(
        @Query("actor_require_ids") requireId: String,
        @Query("crew_id") crewId: String,
        @Query("user_no") userNo: Int
    ): Observable<GoSettleModel>

    //生成订单
    @POST("api/recruit/settle")
    fun settle(
        @Query("actor_require_ids") requireId: String,
        @Query("lead_user_nos") leaderNo: String,
        @Query("crew_ids") crewId: String,
        @Query("signature") signature: String,
        @Query("online") online: String
    ):
            Observable<ResponseModel>

    //    //拒绝结算账单
    @POST("api/recruit/refuseSettlement")
    fun refuseSettle(
        @Query("actor_require_ids") actor_require_ids: String,
        @Query("order_ids") order_ids: String,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //通过其他方式结算
    @POST("api/recruit/evenTheEndOfPlay")
    fun evenTheEndOfPlay(
        @Query("evenPlayList") evenPlayList: String,
        @Query("online") online: String
    ):
            Observable<ResponseModel>

    //    //获取其他结算方式最终生成的订单
    @GET("api/recruit/endSettlementEvenplayList")
    fun endSettlementEvenplayList(
        @Query("evenPlayList") evenPlayList: String
    ):
            Observable<EndSettleModel>


    //    部门---------------------------------------------
//    开机表
    @GET("api/crew/getCrewCooperation")
    fun getCrewCooperation(
        @Query("schedule_type") schedule_type: String,
        @Query("crew_id") crewId: String?,
        @Query("actor_require_id") requireId: String?,
        @Query("sex") sex: String?,
        @Query("lead_user_no") lead_user_no: String?,
        @Query("age") age: String?,
        @Query("user_no") userNo: String
    ): Observable<CrewScheduleResponse>

    //    开机表
    @GET("api/crew/getDirectorAndLeaderCooperation")
    fun getDirectorAndLeaderCooperation(
        @Query("schedule_type") schedule_type: String,
        @Query("crew_id") crewId: String?,
        @Query("actor_require_id") requireId: String?,
        @Query("user_no") userNo: String
    ): Observable<LeaderCoopScheduleResponse>

    //    开机表
    @GET("api/crew/getDirectorAndLeaderCooperation")
    fun getDirectorAndLeaderCooperation(
        @Query("user_no") userNo: String
    ): Observable<LeaderCoopScheduleResponse>

    //    合作账
    @GET("/api/crew/getCooperateCrewList")
    fun getCooperateCrewList(@Query("user_no") user_no: Int, @Query("status") status: Int = 1): Observable<CrewCoopResponse>

    /**
     * Returns the schedule list for one crew. schedule_type is nullable but has no default, so
     * callers must pass it, and passing null drops the schedule_type key from the query.
     * apply_status defaults to null and is therefore omitted unless set. For example, ("c1", "7",
     * 2) sends crew_id=c1&user_no=7&schedule_type=2 and no apply_status. The path begins with a
     * slash, so it resolves from the host root rather than from the base URL's path.
     */
    @GET("/api/crew/getCooperationCrewScheduleList")
    fun getCooperationCrewScheduleList(
        @Query("crew_id") crew_id: String,
        @Query("user_no") user_no: String,
        @Query("schedule_type") schedule_type: Int?,
        @Query("apply_status") apply_status: Int? = null
    ): Observable<CrewCoopScheduleResponse>

    //流水账
    @GET("api/crew/crewRecord")
    fun getCrewRecord(
        @Query("time") crewTime: String, @Query("crew_id") crewId: String,
        @Query("fund_record_type") recordType: Int
    ): Observable<WalletRecordModel>

    //流水账详情
    @GET("api/crew/getCrewRecordInfo")
    fun getCrewRecordInfo(
        @Query("order_ids") order_ids: String,
        @Query("user_no") userNo: Int
    ): Observable<WalletAccountModel>

    //开机钱包
    @GET("api/crew/crewWallet")
    fun getCrewWallet(@Query("crew_id") crewId: String): Observable<CrewWalletModel>

    //    //走档订单
    @POST("api/crew/getCode")
    fun getCode(
        @Query("begin_time") beginTime: String,//开始日期
        @Query("end_time") endTime: String,//结束日期
        @Query("crew_id") crewId: String
    ): Observable<CodeModel>

    //    //点击进入剧组&取消进入剧组
    @POST("/api/crew/setCurrentCrew")
    fun setCurrBill(
        @Query("crew_id") crew_id: String,
        @Query("user_no") user_no: Int
    ): Observable<ResponseModel>

    //提交完整剧组信息
    @POST("api/crew/saveCrewInfo")
    fun saveCrewInfo(
        @Query("boot_time") boot_time: String,//	剧组开机时间	必须
        @Query("company") company: String,
        @Query("crew_about") crew_about: String?,
        @Query("crew_image") crew_image: String,//剧组图片	否
        @Query("crew_name") crew_name: String,//剧组名称	必须
        @Query("crew_theme") crew_theme: String,//剧组需求	否
        @Query("crew_type") crew_type: Int,//剧组标签
        @Query("director") director: String,//	导演
        @Query("is_current") is_current: String,//
        @Query("leader_salary") leader_salary: String,//	部门长工资	更新大于0
        @Query("leader_time_out") leader_time_out: String,//	部门长加班费	更新大于0
        @Query("meal_supple") meal_supple: String,//	用餐补贴	否
        @Query("no_public_transit") no_public_transit: String,//	不停乘车
        @Query("other_instructions") other_instructions: String,//	其他说明
        @Query("public_transit") public_transit: String,//	公共交通
        @Query("schedule") schedule: Int,//	赶进度	1或2
        @Query("shoot_address") shoot_address: String,//	拍摄地址	必填
        @Query("shoot_address_lal") shoot_address_lal: String,//	拍摄地址坐标
        @Query("shoot_cycle") shoot_cycle: Int,//	拍摄周期	必填更新大于0
        @Query("t_actor_salary") t_actor_salary: String,//		演员价格	必填更新大于0
        @Query("t_actor_time_out") t_actor_time_out: String,//	演员加班费	必填更新大于0
        @Query("time_limit") time_limit: String,//		案卷限制	否
        @Query("user_no") user_no: Int//		用户标识
    ): Observable<CrewInfoMode>

    /**
     * Makes a partial crew update on the same saveCrewInfo endpoint that creates crews. Only
     * crew_id, is_current and user_no are required, and each nullable money or text value is left
     * out of the query when null, so a caller can send just the items it changes, such as
     * t_actor_salary and time_limit alone. This method and the basic-info updateCrewInfo both take
     * twelve arguments and start with two Strings; Kotlin tells them apart at the fifth argument,
     * a String? here and an Int crew_type there. Their response types also differ: CrewInfoMode
     * here, ResponseModel there.
     */
    @POST("api/crew/saveCrewInfo")
    fun updateCrewInfo(
        @Query("crew_id") crewId: String,
        @Query("is_current") is_current: String,
        @Query("leader_salary") leader_salary: String?,//	部门长工资
        @Query("leader_time_out") leader_time_out: String?,//部门长加班费
        @Query("meal_supple") meal_supple: String?,//	用餐补助
        @Query("no_public_transit") no_public_transit: String?,//不停乘车
        @Query("other_instructions") other_instructions: String?,//	其他说明
        @Query("public_transit") public_transit: String?,//	公共交通
        @Query("t_actor_salary") t_actor_salary: String?,//	演员工资
        @Query("t_actor_time_out") t_actor_time_out: String?,//演员加班费
        @Query("time_limit") time_limit: String?,//		案卷限制	否
        @Query("user_no") userNo: Int//用户标识
    ): Observable<CrewInfoMode>

    /**
     * Sends a full crew edit with the same query keys as the creating saveCrewInfo above, in the
     * same order, plus crew_id after crew_about. Apart from crew_about and shoot_address_lal,
     * which are nullable and omitted when null, every value is always sent, so callers pass the
     * crew's unchanged values as well as the edited ones. shoot_address_lal is non-null in the
     * create call but nullable here. With 24 parameters, it is the only updateCrewInfo overload of
     * that size. The reply is parsed as CrewInfoMode, the same type the create call returns.
     */
    @POST("api/crew/saveCrewInfo")
    fun updateCrewInfo(
        @Query("boot_time") boot_time: String,//	剧组开机时间	必须
        @Query("company") company: String,
        @Query("crew_about") crew_about: String?,
        @Query("crew_id") crew_id: String,//		剧组标识	修改时必填，新增时留空
        @Query("crew_image") crew_image: String,//剧组图片	否
        @Query("crew_name") crew_name: String,//剧组名称	必须
        @Query("crew_theme") crew_theme: String,//剧组需求	否
        @Query("crew_type") crew_type: Int,//剧组标签
        @Query("director") director: String,//	导演
        @Query("is_current") is_current: String,//
        @Query("leader_salary") leader_salary: String,//	部门长工资	更新大于0
        @Query("leader_time_out") leader_time_out: String,//	部门长加班费	更新大于0
        @Query("meal_supple") meal_supple: String,//	用餐补贴	否
        @Query("no_public_transit") no_public_transit: String,//	不停乘车
        @Query("other_instructions") other_instructions: String,//	其他说明
        @Query("public_transit") public_transit: String,//	公共交通
        @Query("schedule") schedule: Int,//	赶进度	1或2
        @Query("shoot_address") shoot_address: String,//	拍摄地址	必填
        @Query("shoot_address_lal") shoot_address_lal: String?,//	拍摄地址坐标
        @Query("shoot_cycle") shoot_cycle: Int,//	拍摄周期	必填更新大于0
        @Query("t_actor_salary") t_actor_salary: String,//		演员价格	必填更新大于0
        @Query("t_actor_time_out") t_actor_time_out: String,//	演员加班费	必填更新大于0
        @Query("time_limit") time_limit: String,//		案卷限制	否
        @Query("user_no") user_no: Int//		用户标识
    ): Observable<CrewInfoMode>

    //修改剧组进度
    @POST("api/crew/saveCrewInfo")
    fun updateCrewInfo(
        @Query("crew_id") crewId: String,
        @Query("user_no") userNo: Int,
        @Query("schedule") schedule: Int
    ): Observable<ResponseModel>

    //修改剧组基本信息
    @FormUrlEncoded
    @POST("api/crew/saveCrewInfo")
    fun updateCrewInfo(
        @Query("crew_id") crewId: String,
        @Query("crew_image") crewImage: String,
        @Field("crew_name") crewName: String,
        @Field("crew_theme") crewTheme: String,
        @Query("crew_type") crewType: Int,
        @Query("boot_time") bootTime: String,
        @Query("shoot_cycle") shootCycle: Int,
        @Field("shoot_address") showAddress: String,
        @Query("schedule") schedule: Int,
        @Query("is_hide") isHide: Int,
        @Field("crew_about") crewAbout: String?,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    /**
     * Sends the whole crew record as a single crew_info form field to the same saveCrewInfo path,
     * with nothing in the query. The caller builds that string, and this method passes it through
     * without inspecting it. Its signature, one String returning ResponseModel, is identical to
     * the saveCrewInfo below, so the two must keep different names. The name a screen calls
     * changes nothing about the request, because both produce the same POST.
     */
    @FormUrlEncoded
    @POST("api/crew/saveCrewInfo")
    fun updateCrewInfo(
        @Field("crew_info") crew_info: String
    ): Observable<ResponseModel>

    /**
     * Produces the same request as the one-field updateCrewInfo above: a form body holding
     * crew_info and an empty query. It overloads the 23-argument saveCrewInfo by argument count.
     * Unlike that method, its reply is parsed as ResponseModel rather than CrewInfoMode, so the
     * caller gets a different model type from the same endpoint depending on which overload it
     * uses.
     */
    @FormUrlEncoded
    @POST("api/crew/saveCrewInfo")
    fun saveCrewInfo(
        @Field("crew_info") crew_info: String
    ): Observable<ResponseModel>


    //    //获取正式结算部门长成演列表
    @GET("api/recruit/getLeadApplySettle")
    fun getLeadApplySettle(
        @Query("actor_require_id") requireId: String,
        @Query("lead_actor_num") listSize: String,
        @Query("user_no") userNo: Int
    ): Observable<LeadApplyInfoModel>

    /**
     * Takes the same actor_require_id and user_no as getLeadApplyInfo but calls a separate
     * newGetLeadApplyInfo path and parses the reply as NewLeadApplyInfoModel. The two results are
     * therefore not interchangeable, and a screen that moves from one call to the other must
     * switch model types as well. Both values are query parameters on a GET with no body.
     */
    @GET("api/recruit/newGetLeadApplyInfo")
    fun newGetLeadApplyInfo(
        @Query("actor_require_id") requireId: String,
        @Query("user_no") userNo: Int
    ): Observable<NewLeadApplyInfoModel>

    //    //拒绝完成
    @POST("api/recruit/refuseWrapUp")
    fun refuseWrapUp(
        @Query("order_id") orderId: String,
        @Query("user_no") userNo: Int
    ): Observable<ResponseModel>

    //    //查询部门结算详情
    @GET("api/recruit/getLeaderByActorUserNo")
    fun getLeaderByActorUserNo(
        @Query("actor_require_id") requireId: String, @Query("user_no") userNo: Int
    ): Observable<LeaderByActorModel>

    //    //获取演员正式结算list
    @GET("api/recruit/getActorSignInfo")
    fun getActorSignInfo(
        @Query("actor_require_id") requireId: String, @Query("user_no") userNo: Int
    ): Observable<ActorSignInfoModel>

    //查询现在剧组
    @GET("api/crew/newGetCrewScheduleList")
    fun newGetCrewScheduleList(
        @Query("crew_id") crew_id: String,
        @Query("user_no") user_no: String,
        @Query("schedule_type") schedule_type: String?
    ): Observable<ContinueModel>

    //新版流水账
    @GET("api/crew/newCrewRecord")
    fun newCrewRecord(
        @Query("time") crewTime: String, @Query("crew_id") crewId: String
    ): Observable<NewRecordModel>

    //    //获取领导详情
    @GET("api/crew/getLeaderInformation")
    fun getLeaderInformation(
        @Query("user_no") userNo: String
    ): Observable<LeaderResponse>

}
