/*
 * Stores and queries tables of cities, grades, subjects, distances, dictionary entries, messages,
 * system messages and per-role request records through one greenDAO session. getInstance must run
 * first: it builds the single shared instance, takes the session from MainApplication and fills
 * every DAO field, and all other methods use those fields. The bulk loaders for distances, grades,
 * subjects and cities replace the whole table inside one transaction, while dictionary rows are
 * only appended. System messages are upserted by the pair of message id and user id, paged per
 * type, and summarised for a user per message type 1 to 4.
 */
package com.melmevia.model;

import android.content.Context;
import android.util.Log;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.melmevia.pojo.SystemMsgStatisticVo;
import com.melmevia.ui.MainApplication;
import com.melmevia.util.LogUtil;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据管理类
 */
public class CitiesDBHelper {
	 /** 一个APP全局只有一个 单例 管理 */
	   private static  CitiesDBHelper instance=null;
	  
       /**
        * Holds the context from the first getInstance call only; it is assigned just once inside
        * the creation branch, so contexts passed on later calls are ignored.
        */
       private static  Context mContext=null;
		private CitiesDBHelper(){
		};
		 /**
		  * Session taken from MainApplication once; every runInTx call below and every DAO field
		  * come from it.
		  */
		 private static DaoSession daoSession;  
		 private  SubjectDao subjectDao;
		 private  GradeDao gradeDao;
		 private DistanceDao distanceDao;
		 private MessageDao messageDao;
		 private CitydataDao citydataDao;
		 private DictionarieDao dictionarieDao;
		 private SystemMessageDao systemMessageDao;
		 private RequestItemDao requestItemDao;
		 /**
		  * The first call creates the instance and wires all eight DAOs. Later calls skip that
		  * block and return the same object, whatever context they pass.
		  */
		 public static CitiesDBHelper getInstance(Context context){ 
			 if (instance==null) { 
				 instance =new CitiesDBHelper();
				 if(mContext==null)mContext=context;
				 daoSession = MainApplication.getDaoSession(mContext);
				 instance.subjectDao=daoSession.getSubjectDao();
				 instance.gradeDao=daoSession.getGradeDao();
				 instance.distanceDao=daoSession.getDistanceDao();
				 instance.messageDao=daoSession.getMessageDao();
				 instance.citydataDao=daoSession.getCitydataDao();
				 instance.dictionarieDao=daoSession.getDictionarieDao();
				 instance.systemMessageDao = daoSession.getSystemMessageDao();
                 instance.requestItemDao = daoSession.getRequestItemDao();
			 }
			return instance; 
			}
		 	
        /**
         * Replaces the whole distance table: runInTx wraps deleteAll and the inserts in one
         * transaction, so if an insert throws, the delete is rolled back as well and the old rows
         * stay. An empty list leaves the table empty; a null list throws inside the transaction
         * and is rolled back.
         */
        public void addToDistanceSessionTable(final List<Distance> distances){
  		   daoSession.runInTx(new Runnable() {
               @Override
               public void run() {
            	   distanceDao.deleteAll();
            	   for (Distance d:distances) {
         		   distanceDao.insert(d);
         		  }
               }
           });
         }
           /**
            * Same replace-all-in-one-transaction pattern as addToDistanceSessionTable, applied to
            * grades.
            */
           public void addToGradeSessionTable(final List<Grade> grades){
     		   daoSession.runInTx(new Runnable() {
                  @Override
                  public void run() {
                	  gradeDao.deleteAll();
               	   for (Grade g:grades) {
                		  gradeDao.insert(g);
            		  }
                  }
              });
            }
           //获取热门城市
           public List<Citydata> findHotCity(){
        	   QueryBuilder<Citydata> qb= citydataDao.queryBuilder();
        	   // Hot cities are the rows whose Hotflag equals 1; getAllCitydata returns the rows
        	   // that fail this test.
        	   qb.where(CitydataDao.Properties.Hotflag.eq(1));
        	   return qb.list();
           }
              /**
               * Same replace-all-in-one-transaction pattern, applied to subjects.
               */
              public void addToSubjectSessionTable(final List<Subject> subjects){
        		   daoSession.runInTx(new Runnable() {
                     @Override
                     public void run() {
                   	  subjectDao.deleteAll();
                  	   for (Subject s:subjects) {
                   		  subjectDao.insert(s);
               		  }
                     }
                 });
               }
              public void addToCitydataSessionTable(final List<Citydata> citydataList){
       		   daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                  	  citydataDao.deleteAll();
                      // Unlike the other replace-all loaders, a null list is accepted here:
                      // deleteAll has already run, so the table ends up empty.
                      if(citydataList!=null){
                          for (Citydata s:citydataList) {
                          	   citydataDao.insert(s);
                 		      }
              		    }
                    }
                });
              }
              
              /**
               * Appends a single message in its own transaction; nothing is deleted or checked for
               * duplicates first.
               */
              public void addMessageSessionTable(final Message message){
            		   daoSession.runInTx(new Runnable() {
                         @Override
                         public void run() {
                      	   messageDao.insert(message);
                         }
                     });
                   }
      		/**
      		 * 根据科目ID获取科目
      		 * @param ID
      		 * @return
      		 */
      		public List<Subject> getSubjectbyID(int ID){
      			// Returns every matching row as a list, unlike getGradebyID, which returns one
      			// object; an unknown ID gives an empty list.
      			QueryBuilder<Subject> qb = subjectDao.queryBuilder();
      		    qb.where(SubjectDao.Properties.Id.eq(ID));
      			return qb.list();
      		}
      		
     		/**
    		 * 根据年级ID获取年级
    		 * @param ID
    		 * @return
    		 */
    		public Grade getGradebyID(int ID){
    			QueryBuilder<Grade> qb = gradeDao.queryBuilder();
    		    qb.where(GradeDao.Properties.Id.eq(ID));
    		    List<Grade> list=qb.list();
    		    // The first match is returned; an ID with no row gives null, so callers must check
    		    // for it.
    		    if(list!=null && list.size()>0){
    		    	return list.get(0);
    		    }
    			return null;
    		}
    		
    		/**
    		 * 根据字典项ID获取字典
    		 * @param ID
    		 * @return
    		 */
    		public Dictionarie getDictionarieID(int ID,String type){
    			QueryBuilder<Dictionarie> qb = dictionarieDao.queryBuilder();
    		    // Both ID and type must match, so the same ID can exist under several dictionary
    		    // types.
    		    qb.where(DictionarieDao.Properties.Id.eq(ID),DictionarieDao.Properties.Type.eq(type));
    		    List<Dictionarie> list=qb.list();
    		    if(list!=null && list.size()>0){
    		    	return list.get(0);
    		    }
    			return null;
    		}
    		/**
    		 * 根据字典项ID获取字典
    		 * @param ID
    		 * @return
    		 */
    		public Dictionarie getDictionarieID(String ID,String type){
    			// An empty ID, as judged by StringUtils.isEmpty, returns null without querying.
    			// Otherwise the lookup works like the int overload, with the ID bound as a string.
    			if(!StringUtils.isEmpty(ID)){
    				QueryBuilder<Dictionarie> qb = dictionarieDao.queryBuilder();
        		    qb.where(DictionarieDao.Properties.Id.eq(ID),DictionarieDao.Properties.Type.eq(type));
        		    List<Dictionarie> list=qb.list();
        		    if(list!=null && list.size()>0){
        		    	return list.get(0);
        		    }
    			}
    			return null;
    		}
    		/**
    		 * 根据年级名称获取年级
    		 * @param GradeName
    		 * @return
    		 */
    		public List<Grade> getGradebyGradeName(String GradeName){
    			QueryBuilder<Grade> qb = gradeDao.queryBuilder();
    		    // Exact match on the grade name; several rows with the same name all come back.
    		    qb.where(GradeDao.Properties.GradeName.eq(GradeName));
    		    return qb.list();
    		}
    		/**
    		 * 根据科目名称获取科目
    		 * @param SubjectName
    		 * @return
    		 */
    		public List<Subject> getSubjectbySubjectName(String SubjectName){
    			QueryBuilder<Subject> qb = subjectDao.queryBuilder();
    		    // Exact match on the subject name; an unknown name gives an empty list.
    		    qb.where(SubjectDao.Properties.SubjectName.eq(SubjectName));
    			return qb.list();
    		}
    		/**
    		 * 根据字典项获取字典
    		 * @param value
    		 * @param type
    		 * @return
    		 */
    		public List<Dictionarie> getDictionariebyName(String value,String type){
    			QueryBuilder<Dictionarie> qb = dictionarieDao.queryBuilder();
    		    // Looks up by stored value within one type rather than by ID. Several rows can
    		    // match, for example after addToDictionarieSessionTable has been called twice with
    		    // the same list.
    		    qb.where(DictionarieDao.Properties.Value.eq(value),DictionarieDao.Properties.Type.eq(type));
    		    return qb.list();
    		}
    		/**
    		 * 根据距离名称获取距离
    		 * @param DistanceName
    		 * @return
    		 */
    		public List<Distance> getDistancebyDistanceName(String DistanceName){
    			QueryBuilder<Distance> qb = distanceDao.queryBuilder();
    		    // Matches the AwayName column against the given name.
    		    qb.where(DistanceDao.Properties.AwayName.eq(DistanceName));
    			return qb.list();
    		}
    		/**
      		 * 分页获取消息 (msgType 未参与查询)
      		 * @param msgType
      		 * @param pageorder
      		 * @return
      		 */
      		public List<Message> getMessageByType(String msgType,int pageorder){
      			int onePageSize=30;
      			if(pageorder<1)pageorder=1;
      			QueryBuilder<Message> qb = messageDao.queryBuilder();
      			qb.limit(onePageSize);
      			// Pages are 1-based and 30 rows each. For example, pageorder 3 gives offset
      			// (3-1)*30 = 60 and returns rows 61 to 90, and any value below 1 is treated as
      			// page 1. No sort order is set, so rows come in whatever order SQLite returns
      			// them.
      			qb.offset((pageorder-1)*onePageSize);
      			return qb.list();
      		}
    		/**
    		 * 执行新增字典表数据库操作 需要传入一个字典集合
    		 * 不会先清空 多次调用会重复插值
    		 * 请注意
    		 * @param dictionaries
    		 */
    		 public void addToDictionarieSessionTable( final List<Dictionarie> dictionaries){
    		   daoSession.runInTx(new Runnable() {
                  @Override
                  public void run() {
                	   for (Dictionarie tmDictionarie:dictionaries) {
                   		  dictionarieDao.insert(tmDictionarie);
               		  }
                  }
              });
            }  
    				
			/** 获取数据库里 所有数据 年级*/
		 	public List<Grade> getAllGrade(){
		 		// loadAll returns every grade row without filtering.
		 		return gradeDao.loadAll();
		 	}
			/** 获取数据库里 所有数据 科目*/
		 	public List<Subject> getAllSubject(){
		 		return subjectDao.loadAll();
		 	}
		 	/** 获取数据库里 所有数据 距离*/
		 	public List<Distance> getAllDistance(){
		 		return distanceDao.loadAll();
		 	}
		 	
		 	/** 获取数据库里 所有非热门城市*/
		 	public List<Citydata> getAllCitydata(){
		 		QueryBuilder<Citydata> qb= citydataDao.queryBuilder();
		 		// Non-hot cities are those whose Hotflag is not 1. In SQL, a NULL Hotflag matches
		 		// neither this test nor findHotCity's eq(1).
		 		qb.where(CitydataDao.Properties.Hotflag.notEq(1));
		 		return qb.list();
		 	}
		 	
		 	/** 获取数据库里 所有数据 字典*/
		 	public List<Dictionarie> getAllDictionarie(){
		 		return dictionarieDao.loadAll();
		 	}
		 	/**
		 	 * 根据type取出所有此类型的字典
		 	 * @param type
		 	 * @return
		 	 */
		 	public List<Dictionarie> getAllDictionarieByType(String type){
		 		// Returns every dictionary row of the given type, in database order.
		 		QueryBuilder<Dictionarie> qb= dictionarieDao.queryBuilder();
		 		qb.where(DictionarieDao.Properties.Type.eq(type));
		 		return qb.list();
		 	}
		 	
		 	//-----------------------------系统消息模块---------------------------------
		 	/**
		 	 * 查找系统消息
		 	 * @param messageid
		 	 * @param userid
		 	 * @return
		 	 */
		 	private SystemMessage findSytemMessageById(int messageid ,String userid){
				// Identifies a stored system message by message id together with user id, so one
				// message id can be kept separately for different users; the first match wins.
				QueryBuilder<SystemMessage> qb= systemMessageDao.queryBuilder();
				qb.where(SystemMessageDao.Properties.Messageid.eq(messageid),
						SystemMessageDao.Properties.Userid.eq(userid));
				List<SystemMessage> list=qb.list();
				if(list!=null && list.size()>0){
					return list.get(0);
				}
				return null;
			}
		 	/**
		 	 * 系统消息防重表 插入一条数据库
		 	 * @param tmpSystemMessage
		 	 */
		 	public void insertSystemMsgIfNotExist(SystemMessage tmpSystemMessage){
				// Any exception, including one from a null argument, is logged through LogUtil and
				// swallowed, so the caller gets no signal that the write failed.
				try {
					SystemMessage storedMessage=findSytemMessageById(tmpSystemMessage.getMessageid(),tmpSystemMessage.getUserid());
					if(storedMessage!=null){
						// Copying the stored primary key makes update overwrite that row instead
						// of creating a second copy of the same message.
						tmpSystemMessage.setId(storedMessage.getId());
						//保留原有记录的已读状态
						tmpSystemMessage.setIsread(storedMessage.getIsread());
						systemMessageDao.update(tmpSystemMessage);
					}else{
						systemMessageDao.insert(tmpSystemMessage);
					}
				} catch (Exception e) {
					LogUtil.e(LOG.getStackString(e));
				}
			}
		 	/**
		 	 * 获取消息个数和最新列表
		 	 */
		 	public List<SystemMsgStatisticVo> getSystemStatisticInfo(String userId) {
		 		// Builds up to four summaries, one each for message types 1, 2, 3 and 4, in that
		 		// order. A type with no messages for this user is skipped, so the list can hold
		 		// zero to four entries.
		 		List<SystemMsgStatisticVo> listSystemMsgStatisticVo=new ArrayList<SystemMsgStatisticVo>();
		 		QueryBuilder<SystemMessage> qb1= systemMessageDao.queryBuilder();
				qb1.where(SystemMessageDao.Properties.Messagetype.eq(1),
						SystemMessageDao.Properties.Userid.eq(userId)).orderDesc(SystemMessageDao.Properties.Id);
				List<SystemMessage> listSystemMessage1=qb1.list();
				if(listSystemMessage1!=null && listSystemMessage1.size()>0){
					SystemMsgStatisticVo tmpSystemMsgStatisticVo1 = new SystemMsgStatisticVo();
                    QueryBuilder<SystemMessage> qb1_unread= systemMessageDao.queryBuilder();
	                qb1_unread.where(SystemMessageDao.Properties.Messagetype.eq(1),
							SystemMessageDao.Properties.Userid.eq(userId),
	                		SystemMessageDao.Properties.Isread.notEq(1));
	                int unreadcount=(int)qb1_unread.count();
	                tmpSystemMsgStatisticVo1.setUnreadcount(unreadcount);
	                tmpSystemMsgStatisticVo1.setLastcreatetimestr(listSystemMessage1.get(0).getCreatetimestr());
	                tmpSystemMsgStatisticVo1.setLastmessagecontent(listSystemMessage1.get(0).getMessagecontent());
	                tmpSystemMsgStatisticVo1.setMessagetype(1);
	                listSystemMsgStatisticVo.add(tmpSystemMsgStatisticVo1);
				}
				// Same pair of queries as for type 1: latest row plus unread count, for type 2.
				QueryBuilder<SystemMessage> qb2= systemMessageDao.queryBuilder();
				qb2.where(SystemMessageDao.Properties.Messagetype.eq(2),
						SystemMessageDao.Properties.Userid.eq(userId)).orderDesc(SystemMessageDao.Properties.Id);
				List<SystemMessage> listSystemMessage2=qb2.list();
				if(listSystemMessage2!=null && listSystemMessage2.size()>0){
					SystemMsgStatisticVo tmpSystemMsgStatisticVo2 = new SystemMsgStatisticVo();
                    QueryBuilder<SystemMessage> qb2_unread= systemMessageDao.queryBuilder();
                    qb2_unread.where(SystemMessageDao.Properties.Messagetype.eq(2),
							SystemMessageDao.Properties.Userid.eq(userId),
	                		SystemMessageDao.Properties.Isread.notEq(1));
	                int unreadcount=(int)qb2_unread.count();
	                tmpSystemMsgStatisticVo2.setUnreadcount(unreadcount);
	                tmpSystemMsgStatisticVo2.setLastcreatetimestr(listSystemMessage2.get(0).getCreatetimestr());
	                tmpSystemMsgStatisticVo2.setLastmessagecontent(listSystemMessage2.get(0).getMessagecontent());
	                tmpSystemMsgStatisticVo2.setMessagetype(2);
	                listSystemMsgStatisticVo.add(tmpSystemMsgStatisticVo2);
				}
				// Same pair of queries, for type 3.
				QueryBuilder<SystemMessage> qb3= systemMessageDao.queryBuilder();
				qb3.where(SystemMessageDao.Properties.Messagetype.eq(3),
						SystemMessageDao.Properties.Userid.eq(userId)).orderDesc(SystemMessageDao.Properties.Id);
				List<SystemMessage>  listSystemMessage3=qb3.list();
				if(listSystemMessage3!=null && listSystemMessage3.size()>0){
					SystemMsgStatisticVo tmpSystemMsgStatisticVo3 = new SystemMsgStatisticVo();
                	QueryBuilder<SystemMessage> qb3_unread= systemMessageDao.queryBuilder();
	                qb3_unread.where(SystemMessageDao.Properties.Messagetype.eq(3),
							SystemMessageDao.Properties.Userid.eq(userId),
	                		SystemMessageDao.Properties.Isread.notEq(1));
	                int unreadcount=(int)qb3_unread.count();
	                tmpSystemMsgStatisticVo3.setUnreadcount(unreadcount);
	                tmpSystemMsgStatisticVo3.setLastcreatetimestr(listSystemMessage3.get(0).getCreatetimestr());
	                tmpSystemMsgStatisticVo3.setLastmessagecontent(listSystemMessage3.get(0).getMessagecontent());
	                tmpSystemMsgStatisticVo3.setMessagetype(3);
	                listSystemMsgStatisticVo.add(tmpSystemMsgStatisticVo3);
				}
				// Same pair of queries, for type 4; the list is returned after this block.
				QueryBuilder<SystemMessage> qb4= systemMessageDao.queryBuilder();
				qb4.where(SystemMessageDao.Properties.Messagetype.eq(4),
						SystemMessageDao.Properties.Userid.eq(userId)).orderDesc(SystemMessageDao.Properties.Id);
				List<SystemMessage>  listSystemMessage4=qb4.list();
				if(listSystemMessage4!=null && listSystemMessage4.size()>0){
					SystemMsgStatisticVo tmpSystemMsgStatisticVo4 = new SystemMsgStatisticVo();
                	QueryBuilder<SystemMessage> qb4_unread= systemMessageDao.queryBuilder();
	                qb4_unread.where(SystemMessageDao.Properties.Messagetype.eq(4),
							SystemMessageDao.Properties.Userid.eq(userId),
	                		SystemMessageDao.Properties.Isread.notEq(1));
	                int unreadcount=(int)qb4_unread.count();
	                tmpSystemMsgStatisticVo4.setUnreadcount(unreadcount);
	                tmpSystemMsgStatisticVo4.setLastcreatetimestr(listSystemMessage4.get(0).getCreatetimestr());
	                tmpSystemMsgStatisticVo4.setLastmessagecontent(listSystemMessage4.get(0).getMessagecontent());
	                tmpSystemMsgStatisticVo4.setMessagetype(4);
	                listSystemMsgStatisticVo.add(tmpSystemMsgStatisticVo4);
				}
				return listSystemMsgStatisticVo;
			}
		 	/**
		 	 * 分页查询当前类型的消息
		 	 */
		 	public List<SystemMessage> findSysMsgByPage (String userid,int messagetype, int pageIndex, int pageSize){
		 		// pageIndex is 1-based and is not clamped. For example, pageIndex 2 with pageSize
		 		// 20 skips the 20 newest rows by Id and returns the next 20.
		 		QueryBuilder<SystemMessage> qb1= systemMessageDao.queryBuilder();
				qb1.where(SystemMessageDao.Properties.Messagetype.eq(messagetype),
						SystemMessageDao.Properties.Userid.eq(userid)).orderDesc(SystemMessageDao.Properties.Id)
						.offset((pageIndex-1)*pageSize).limit(pageSize);
				return qb1.list();
			}
		 	/**
		 	 * 删除系统消息
		 	 */
			public void deleteSystemMessage(SystemMessage tmpSystemMessage) {
				try {
					// Deletes the row with the entity's primary key; any exception is only logged.
					systemMessageDao.delete(tmpSystemMessage);
				} catch (Exception e) {
					LogUtil.e(Log.getStackTraceString(e));
				}
			}
			/**
		 	 * 系统消息表 更新一条数据库
			 * @param tmpSystemMessage
			 */
			 public void updateSystemMessage(SystemMessage tmpSystemMessage){
				try {
					// Overwrites every column of the row with the entity's primary key; failures
					// are logged and swallowed.
					systemMessageDao.update(tmpSystemMessage);
				} catch (Exception e) {
					LogUtil.e(LOG.getStackString(e));
				}
			 }

        //-----------------------------请求记录表--------------------------------------
        /**
         * 根据用户角色ID获取请求记录
         * @param role
         * @return
         */
        public RequestItem getRequestItemByRoleId(int role){
        	 QueryBuilder<RequestItem> qb = requestItemDao.queryBuilder();
		    qb.where(RequestItemDao.Properties.Currole.eq(role));
		    List<RequestItem> listRequestItem=qb.list();
		    // Returns the first record for the role, or null if none exists.
		    // addOrUpdateRequestItemByRoleId keeps this to at most one row per role.
		    if(listRequestItem!=null && listRequestItem.size()>0){
		    	return listRequestItem.get(0);
		    }
		    return null;
        }
        /**
         * 根据currole 添加或更新一条请求记录
         */
        public void addOrUpdateRequestItemByRoleId(RequestItem requestItem,int role){
        	// Deletes every row whose Currole equals role with a direct SQL delete, then inserts
        	// the new item. The role argument only selects the rows to delete; the item is stored
        	// with whatever Currole it already carries. The two steps run outside a transaction,
        	// so if the insert throws, the exception is logged and the old rows are already gone.
        	try {
        		DeleteQuery<RequestItem> dq = requestItemDao.queryBuilder()
        				.where(RequestItemDao.Properties.Currole.eq(role))
        				.buildDelete();
        		dq.executeDeleteWithoutDetachingEntities();
                requestItemDao.insert(requestItem);
			} catch (Exception e) {
				LogUtil.e(LOG.getStackString(e));
			}
        }

}
