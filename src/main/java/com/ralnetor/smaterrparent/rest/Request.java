/*
 * Declares the Retrofit service for the remote API, and Retrofit builds its implementation at
 * runtime. Every method targets the same relative path, "SmaterrApi.aspx?", and picks the
 * server-side operation through its first argument, which is sent as the "type" query parameter.
 * Each method returns an unexecuted Call, whose response is converted into the named model class
 * by the Retrofit instance's converter. A Call runs once, through execute or enqueue, and must be
 * cloned to repeat. Most methods are GETs that put every argument in the query string, but those
 * marked @FormUrlEncoded with @POST move their password arguments into a form-encoded body as
 * @Field values while the rest stay in the URL. Query keys are sent exactly as written, so the
 * spellings that differ between methods, such as "userId", "userID", "userid" and "vedioId", must
 * be kept as each method has them.
 */
package com.ralnetor.smaterrparent.rest;

import com.ralnetor.smaterrparent.models.AvtarModel;
import com.ralnetor.smaterrparent.models.ChapterModel;
import com.ralnetor.smaterrparent.models.ChatModel;
import com.ralnetor.smaterrparent.models.CityModel;
import com.ralnetor.smaterrparent.models.ClassModel;
import com.ralnetor.smaterrparent.models.CountryModel;
import com.ralnetor.smaterrparent.models.GeneralModel;
import com.ralnetor.smaterrparent.models.GetVideoModel;
import com.ralnetor.smaterrparent.models.LoginModel;
import com.ralnetor.smaterrparent.models.NotificationModel;
import com.ralnetor.smaterrparent.models.OfferModel;
import com.ralnetor.smaterrparent.models.ProgressGraphModel;
import com.ralnetor.smaterrparent.models.ProgressSubjectModel;
import com.ralnetor.smaterrparent.models.QuestionsModel;
import com.ralnetor.smaterrparent.models.QuestionsResultModel;
import com.ralnetor.smaterrparent.models.QuizResultModel;
import com.ralnetor.smaterrparent.models.QuizRobotoModel;
import com.ralnetor.smaterrparent.models.QuizSubjectModel;
import com.ralnetor.smaterrparent.models.RecentlyViewModel;
import com.ralnetor.smaterrparent.models.RobotModel;
import com.ralnetor.smaterrparent.models.SavedVideoModel;
import com.ralnetor.smaterrparent.models.StateModel;
import com.ralnetor.smaterrparent.models.SubjectModel;
import com.ralnetor.smaterrparent.models.TopicsVideoModel;
import com.ralnetor.smaterrparent.models.UserProfileBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @+=========================================================*
 * the main request
 * +=========================================================*
 */
public interface Request  {



    /**
     * Registers a user in one GET call, with all ten arguments, the type included, as query
     * parameters. Retrofit URL-encodes each value and leaves out any parameter whose argument is
     * null, so a missing field does not appear in the URL at all. The cid and sid keys are the
     * same ones that getState and getCity take, and the city goes under its own key, "cityid".
     * Unlike updateSignUpVerification, this call sends no password.
     */
    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> signUpUser(@Query("type") String signup,
                                  @Query("cid") String cid,
                                  @Query("sid") String sid,
                                  @Query("name") String name,
                                  @Query("phone") String phone,
                                  @Query("username") String username,
                                  @Query("email") String email,
                                  @Query("deviceId") String deviceId,
                                  @Query("cityid") String cityId,
                                  @Query("address") String address);
    //signUpUser

    @FormUrlEncoded
    @POST("SmaterrApi.aspx?")
    Call<GeneralModel> updateSignUpVerification(@Query("type") String signupverification,
                                                @Query("otp") String otp,
                                                @Field("password") String password,
                                                @Query("mobile") String mobile,
                                                @Query("userId") String userId);
    //updateSignUpVerification

    @GET("SmaterrApi.aspx?")
    Call<CityModel> getCity(@Query("type") String city,
                            @Query("sid") String sid);
    //getCity

    @GET("SmaterrApi.aspx?")
    Call<StateModel> getState(@Query("type") String state,
                              @Query("cid") String cid);
    //getState

    @GET("SmaterrApi.aspx?")
    Call<CountryModel> getCountry(@Query("type") String country);
    //getCountry


    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> getOtpForForgot(@Query("type") String signupforgot,
                                       @Query("mobile") String mobile);
    //getOtpForForgot

    @FormUrlEncoded
    @POST("SmaterrApi.aspx?")
    Call<GeneralModel> getUpdateForgot(@Query("type") String signupforgot,
                                       @Query("otp") String otp,
                                       @Field("password") String password,
                                       @Query("mobile") String mobile);
    //getUpdateForgot

    @FormUrlEncoded
    @POST("SmaterrApi.aspx?")
    Call<LoginModel> userLogin(@Query("type") String loginsignup,
                               @Query("uname") String uname,
                               @Field("password") String password,
                               @Query("deviceId") String deviceId,
                               @Query("parent") String parent);
    //userLogin

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> getResendOTP(@Query("type") String resendotp,
                                    @Query("mobile") String mobile,
                                    @Query("userId") String userId);
    //getResendOTP

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> updateDeviceDetails(@Query("type") String updateDevicedetails,
                                  @Query("userID") String userId,
                                  @Query("deviceId") String deviceId,
                                  @Query("deviceBrand") String deviceBrand,
                                  @Query("deviceModel") String deviceModel,
                                  @Query("deviceSdk") String deviceSdk,
                                  @Query("deviceVersion") String deviceVersion,
                                  @Query("appVersion") String appVersion,
                                  @Query("appVersioncode") String appVersioncode,
                                  @Query("parent") String parent);

    //updateDeviceDetails

    @GET("SmaterrApi.aspx?")
    Call<UserProfileBean> getProfile(@Query("type") String userProfile,
                                     @Query("userId") String userId);
    //getProfile

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> savedVideo(@Query("type") String savedvideo,
                                  @Query("vedioId") String vedioId,
                                  @Query("userId") String userId);
    //savedVideo

    @GET("SmaterrApi.aspx?")
    Call<AvtarModel> getAvtarList(@Query("type") String avtarimage,
                                  @Query("userId") String userId);
    //getAvtarList

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> updateProfile(@Query("type") String updateUserprofile,
                                     @Query("userId") String userId,
                                     @Query("name") String name,
                                     @Query("uname") String uname,
                                     @Query("dob") String dob,
                                     @Query("gender") String gender,
                                     @Query("city") String city,
                                     @Query("school") String school);
    //updateProfile

    @GET("SmaterrApi.aspx?")
    Call<NotificationModel> getNotificationList(@Query("type") String notifications,
                                                @Query("userID") String userId);
    //getNotificationList

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> insertQuiz(@Query("type") String insertquizreport,
                                  @Query("questionId") String questionId,
                                  @Query("optionId") String optionId,
                                  @Query("isStatus") String isStatus,
                                  @Query("transactionId") String transactionId,
                                  @Query("score") String score,
                                  @Query("risStatus") String risStatus,
                                  @Query("rscore") String rscore,
                                  @Query("roptionId") String roptionId);
    //insertQuiz

    @GET("SmaterrApi.aspx?")
    Call<QuizRobotoModel> getQuizzQuestion(@Query("type") String quizquestions,
                                           @Query("subjectid") String subjectId,
                                           @Query("userId") String userId,
                                           @Query("robotID") String robotId);
    //getQuizzQuestion

    @GET("SmaterrApi.aspx?")
    Call<ChatModel> getChat(@Query("type") String getChat,
                            @Query("userID") String userId);
    //getChat

    @GET("SmaterrApi.aspx?")
     Call<RecentlyViewModel> getRecentVideoList(@Query("type") String recentvideo,
                                               @Query("userId") String userId);
    //getRecentVideoList

    @GET("SmaterrApi.aspx?")
     Call<ProgressSubjectModel> getTabSubject(@Query("type") String progresssubject,
                                              @Query("userId") String userId,
                                              @Query("deviceId") String deviceId);
    //getTabSubject

    @GET("SmaterrApi.aspx?")
    Call<SubjectModel> getSubjectList(@Query("type") String subject,
                                      @Query("userId") String userId,
                                      @Query("deviceId") String deviceId,
                                      @Query("fcmId") String fcmId,
                                      @Query("parent") String parent);
    //getSubjectList

    @GET("SmaterrApi.aspx?")
    Call<LoginModel> submitStudentSchool(@Query("type") String updateSchoolname,
                                         @Query("schoolName") String schoolName,
                                         @Query("userId") String userId);
    //submitStudentSchool

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> submitStudentClass(@Query("type") String updateClass,
                                          @Query("classid") String classId,
                                          @Query("userId") String userId);
    //submitStudentClass

    @GET("SmaterrApi.aspx?")
    Call<ClassModel> getBoardList(@Query("type") String classList,
                                  @Query("userId") String userId);
    //getBoardList


    @GET("SmaterrApi.aspx?")
    Call<RobotModel> getRobotValues(@Query("type") String robot,
                                    @Query("userID") String userId,
                                    @Query("subjectid") String subjectId);
    //getRobotValues

    @GET("SmaterrApi.aspx?")
    Call<TopicsVideoModel> getVideoList(@Query("type") String video,
                                        @Query("topicid") String topicId,
                                        @Query("userId") String userId,
                                        @Query("subjectId") String subjectId,
                                        @Query("chapterId") String chapterId);
    //getVideoList
    @GET("SmaterrApi.aspx?")
    Call<SavedVideoModel> getSavedVideos(@Query("type") String getsavedvideo,
                                         @Query("userId") String userId);
    //getSavedVideos

    @GET("SmaterrApi.aspx?")
    Call<GetVideoModel> sendDuration(@Query("type") String timeDuration,
                                     @Query("vedioId") String vedioId,
                                     @Query("userID") String userId,
                                     @Query("Duration") String Duration);
    //sendDuration

    @GET("SmaterrApi.aspx?")
    Call<GetVideoModel> getVideo(@Query("type") String videoUrl,
                                 @Query("vedioId") String vedioId,
                                 @Query("userID") String userId,
                                 @Query("subjectid") String subjectId);
    //getVideo

    @GET("SmaterrApi.aspx?")
    Call<QuestionsModel> getQuesOpt(@Query("type") String questions,
                                    @Query("vedioId") String vedioId,
                                    @Query("userId") String userId);
    //getQuesOpt

    @GET("SmaterrApi.aspx?")
     Call<QuizResultModel> getQuizResult(@Query("type") String quizResult,
                                            @Query("userId") String userId,
                                            @Query("robotId") String robotId,
                                            @Query("transactionId") String transactionId);
    //getQuizResult

    @GET("SmaterrApi.aspx?")
    Call<QuestionsResultModel> getQuesResult(@Query("type") String questionResult,
                                             @Query("userID") String userId,
                                             @Query("transactionId") String transactionId,
                                             @Query("vedioId") String vedioId);
    //getQuesResult

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> optionSubmit(@Query("type") String questionSubmit,
                                    @Query("questionId") String questionId,
                                    @Query("optionId") String optionId,
                                    @Query("isStatus") String isStatus,
                                    @Query("userID") String userId,
                                    @Query("transactionId") String transactionId,
                                    @Query("score") String score,
                                    @Query("vedioId") String vedioId,
                                    @Query("subjectid") String subjectId);
    //optionSubmit


    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> sendChatMessage(@Query("type") String postChat,
                                       @Query("userID") String userId,
                                       @Query("message") String message);
    //sendChatMessage

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> readNotification(@Query("type") String notificationsread,
                                        @Query("userID") String userId,
                                        @Query("id") String id);
    //readNotification

    @GET("SmaterrApi.aspx?")
    Call<GeneralModel> updateAvtarImage(@Query("type") String updateImage,
                                        @Query("userId") String userId,
                                        @Query("image") String image);
    //updateAvtarImage

    @FormUrlEncoded
    @POST("SmaterrApi.aspx?")
    Call<GeneralModel> updatePassword(@Query("type") String updateUserpassword,
                                      @Query("userId") String userId,
                                      @Field("oldPassword") String oldPassword,
                                      @Field("password") String password,
                                      @Query("deviceId") String deviceId);
    //updatePassword

    @GET("SmaterrApi.aspx?")
    Call<ProgressGraphModel> getProgressGraph(@Query("type") String progresssubjectdata,
                                             @Query("userID") String userId,
                                             @Query("subjectId") String subjectId);
    //getProgressGraph

    @GET("SmaterrApi.aspx?")
    Call<OfferModel> getOfferList(@Query("type") String offer,
                                 @Query("userID") String userId);
    //getOfferList

    @GET("SmaterrApi.aspx?")
    Call<QuizSubjectModel> getQuizSubjectList(@Query("type") String quizhome,
                                              @Query("userid") String userId);
    //getQuizSubjectList

    @GET("SmaterrApi.aspx?")
    Call<ChapterModel> getChapterList(@Query("type") String apiname,
                              @Query("subjectId") String subjectId,@Query("userId") String userId);
}
