/*
 * Collects a case source marking form and submits it through MainModel.getInsertConsultCase.
 * getField loads the field cards into the adapter, an options picker sets the identity, and a city
 * picker built from area.json sets province and city. Each choice is kept in a mutable property
 * (caseType, gaoID, province, city) until submit reads them along with the edit texts. jsonArea is
 * parsed in initData, and initCityPicker needs it, so that parsing has to happen before the
 * address view is tapped.
 */
package com.selretro.fagong.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.AppJsonFileReader
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.tools.KeyboardHelper
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.selretro.fagong.R
import com.selretro.fagong.adapter.LingYuCardAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.lljjcoder.citypickerview.model.JsonArea
import com.lljjcoder.citypickerview.widget.CityPicker
import kotlinx.android.synthetic.main.activity_case_marking.*

/**
 * 添加案源
 */
class CaseMarkingActivity : BaseAppActivity(){
    // Parsed from area.json in initData; initCityPicker passes its dataList to the picker.
    private lateinit var jsonArea: JsonArea
    override fun initView(): Int = R.layout.activity_case_marking
    private lateinit var mLingYuCardAdapter: LingYuCardAdapter
    var type= ""
    // Holds the chosen field's name. It is set to the first loaded field by getField and replaced
    // by jsNr on a card tap.
    var caseType= ""
    var province= ""
    var city= ""
    // Identity code from the picker: "1" for 原告, "2" for 被告. It stays empty, and is submitted
    // empty, if the picker is never used.
    var gaoID = ""
    val mMainModel =MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {

        ivReturn.setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        tvTitle.text = "案件标记页"
        mLingYuCardAdapter = LingYuCardAdapter(mContext, ArrayList(), R.layout.adapter_business_card)
        mLingYuCardAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                jsNr(position)
                type ="1"
            }
        })
        rvRecyclerView.setAdapter(mLingYuCardAdapter)
        // A change duration of 0 makes selection changes redraw without a fade.
        rvRecyclerView.itemAnimator?.changeDuration = 0
        tvShenfen.setOnClickListener {
            val identityOptions = arrayListOf<String>("原告","被告")
            var pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    tvShenfen.setText(identityOptions.get(options1))
                    // options1 is a 0-based index, so 原告 at 0 gives "1" and 被告 at 1 gives "2",
                    // which matches the details screen, where "1" means 原告.
                    gaoID = (options1+1).toString()

                })
                .build<String>()
            pvOptions.setPicker(identityOptions)
            pvOptions.setTitleText("请选择")
            pvOptions.show()
        }
        tvAddress.setOnClickListener {
            initCityPicker()
        }
        tvSubmit.setOnClickListener {
            // Inputs are read when submit is tapped and sent as they are; empty fields go out as
            // empty strings.
            val etQitaContent = etQita.getText().toString()
            val etPriceContent = etPrice.getText().toString()
            val etAjInfoContent = etAjInfo.getText().toString()
            val etWsInfoContent = etWsInfo.getText().toString()
            // Arguments follow the parameter order: identity is gaoID, content is the etAjInfo
            // text, remark is the etWsInfo text, and orderCode and id come from the intent or are
            // empty.
            getInsertConsultCase("1", caseType, etQitaContent, gaoID, province, city, etPriceContent, etAjInfoContent, intent.getStringExtra("orderCode")?:"",intent.getStringExtra("id")?:"",etWsInfoContent)
        }
    }

    override fun initData() {
        val json = AppJsonFileReader.getJson(this, "area.json")

        jsonArea =Gson().fromJson(json, JsonArea:: class.java)
        getField()
    }

    // Stores the tapped field's name, then marks only the adapter item at position as selected.
    // Because the adapter receives fieldList itself, the indices in both loops refer to the same
    // items.
    fun jsNr(position:Int){
        caseType = fieldList.get(position).name ?: ""
        for (bean in fieldList) {
            bean.select =false
        }
        for (j in fieldList.indices){
            mLingYuCardAdapter.getItem(j).select =j ==position
        }
        mLingYuCardAdapter.notifyDataSetChanged()
    }
    /**
     * 获取分类字段
     */
    val fieldList = mutableListOf<NullBean>()
    fun getField(){
        mMainModel.getField(object : BaseCallback<BaseResponse<List<NullBean>>>() {

            override fun onSuccess(result: BaseResponse<List<NullBean>>) {
                // Items are appended without clearing fieldList first, and the adapter is then
                // given that same list.
                for (bean in result.data!!) {
                    fieldList.add(bean)
                }
                // The first returned field's name becomes the default caseType, so submitting
                // without tapping a card still sends a value; with no fields it stays empty.
                caseType = fieldList.firstOrNull()?.name ?: ""
                mLingYuCardAdapter.updateData(fieldList)
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    /**
     * 选取省市区
     */
    private fun initCityPicker() {
        //写部分代码让键盘强制消失
        KeyboardHelper.hideKeyboard(etQita)


        // The picker opens preset to 山东省 / 济南市 / 市中区, and only the province column wraps around.
        val cityPicker: CityPicker = CityPicker.Builder(this)
            .textSize(20)
            .titleTextColor("#333333")
            .backgroundPop(-1620679065)
            .province("山东省")
            .city("济南市")
            .district("市中区")
            .textColor(Color.parseColor("#333333"))
            .provinceCyclic(true)
            .cityCyclic(false)
            .districtCyclic(false)
            .visibleItemsCount(5)
            .itemPadding(10)
            .confirTextColor("#333333")
            .build(jsonArea.dataList)
        cityPicker.show()

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener() {
            override fun onSelected(vararg citySelected: String) {
                // citySelected holds province, city and district in that order. Only the first two
                // are kept for submission, while the label shows all three, e.g. "山东省济南市市中区".
                province = citySelected[0]
                city = citySelected[1]
                tvAddress.setText(citySelected[0]+citySelected[1]+citySelected[2])

            }

            override fun onCancel() {
            }
        })
    }

    fun getInsertConsultCase(type :String,caseType:String,otherType :String,identity:String,province :String,city:String,
                           price :String,content:String,orderCode:String,id:String,remark :String)            {
        // The loading dialog is shown before the request and dismissed on both the success and
        // error paths.
        showLoadingProgress("")
        mMainModel.getInsertConsultCase(type, caseType, otherType, identity, province, city, price, content, orderCode, id, remark, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // After a successful insert, the server message is toasted and this screen is
                // closed.
                ActivityStackManager.getInstances().finish()

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
