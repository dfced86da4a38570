package axis.form.customs.data;

import kr.co.cyvero.moneytab.common.axLog;

public class StockFlowAnalysisControler {

    private String TAG = getClass().getName();
    private float m_fOpen = 0f;
    private float m_fClose = 0f;
    private float m_f30MinuteClose = 0f;
    private float m_f30MinuteOpen = 0f;
    private float m_f30PrevMinuteClose = 0f;
    private float m_f30PrevMinuteOpen = 0f;
    private String m_strJyFlag = "1";
    private float  m_f30MA5 = 0f;
    private float  m_fPrev30MA5 = 0f;
    private float  m_f2Prev30MA5 = 0f;
    private float  m_f3Prev30MA5 = 0f;
    private float  m_f4Prev30MA5 = 0f;

    private boolean m_bGold = false;
    private boolean m_bDead = false;
    private boolean m_bPrevGold = false;
    private boolean m_bPrevDead = false;



    /**
     * Leaves every price at zero. getFlowAnalysis then returns null, because no branch matches
     * equal open, close and average values.
     */
    public StockFlowAnalysisControler() {

    }

    /**
     * Parameter order differs from field order: the current 30-minute close comes before its open,
     * and the previous candle's close and open come last.
     */
    public StockFlowAnalysisControler(float fOpen, float fClose, float f30MinuteClose, float f30MinuteOpen,
                                      String strJy, float f30MA5, float fPrev30MA5, float f2Prev30MA5, float f3Prev30MA5, float f4Prev30MA5,
                                      float f30PrevMinuteClose, float f30PrevMinuteOpen) {
        this.m_fOpen = fOpen;
        this.m_fClose = fClose;
        this.m_f30MinuteClose = f30MinuteClose;
        this.m_f30MinuteOpen = f30MinuteOpen;
        this.m_strJyFlag = strJy;
        this.m_f30MA5 = f30MA5;
        this.m_fPrev30MA5 = fPrev30MA5;

        this.m_f2Prev30MA5 = f2Prev30MA5;
        this.m_f3Prev30MA5 = f3Prev30MA5;
        this.m_f4Prev30MA5 = f4Prev30MA5;

        this.m_f30PrevMinuteClose = f30PrevMinuteClose;
        this.m_f30PrevMinuteOpen = f30PrevMinuteOpen;

    }



    /**
     * Sets the cross flags by where the 5-period average sits against each 30-minute candle's
     * body. A point one third of the body up from its lower end above the average means gold. A
     * point one third down from its upper end below the average means dead. Example: open 100,
     * close 106 gives 102 and 104, so an average under 102 is gold, over 104 is dead, and 102 to
     * 104 is neither. The two can never both hold for one candle.
     */
    private void checkGoldAndDead(){

        // The previous candle's flags are only used to suppress the current ones, so gold or dead
        // marks a change from the prior candle.
        if(m_f30PrevMinuteClose > m_f30PrevMinuteOpen){
            if(m_f30PrevMinuteOpen + (m_f30PrevMinuteClose - m_f30PrevMinuteOpen) / 3 > m_fPrev30MA5 ){
                m_bPrevGold = true;
            }
            if(m_f30PrevMinuteClose - (m_f30PrevMinuteClose - m_f30PrevMinuteOpen) / 3 < m_fPrev30MA5 ){
                m_bPrevDead = true;
            }

        }else{
            // A flat or falling candle measures its body from the close. With open equal to close
            // the body is zero, so this reduces to a plain comparison of close against the
            // average.
            if(m_f30PrevMinuteClose + (m_f30PrevMinuteOpen - m_f30PrevMinuteClose) / 3 > m_fPrev30MA5 ){
                m_bPrevGold = true;
            }
            if(m_f30PrevMinuteOpen - (m_f30PrevMinuteOpen - m_f30PrevMinuteClose) / 3 < m_fPrev30MA5 ){
                m_bPrevDead = true;
            }
        }

        if(m_f30MinuteClose > m_f30MinuteOpen){
            // Both flags are only ever set to true here. Since no field changes after
            // construction, a repeat call yields the same flags.
            if(m_f30MinuteOpen + (m_f30MinuteClose - m_f30MinuteOpen) / 3 > m_f30MA5 && !m_bPrevGold ){
                m_bGold = true;
            }
            if(m_f30MinuteClose - (m_f30MinuteClose - m_f30MinuteOpen) / 3 < m_f30MA5 && !m_bPrevDead ){
                m_bDead = true;
            }

        }else{
            if(m_f30MinuteClose + (m_f30MinuteOpen - m_f30MinuteClose) / 3 > m_f30MA5 && !m_bPrevGold ){
                m_bGold = true;
            }
            if(m_f30MinuteOpen - (m_f30MinuteOpen - m_f30MinuteClose) / 3 < m_f30MA5 && !m_bPrevDead ){
                m_bDead = true;
            }

        }

    }

    /**
     * Returns the first matching description, so branch order decides ties. Returns null when
     * nothing matches.
     */
    public String getFlowAnalysis(){

        String strFlowText = null;

        checkGoldAndDead();

        // Branches 1 to 8 need the day's close strictly above or below the open. A 30-minute close
        // equal to its open counts as rising. Within each candle combination the dead test runs
        // before the gold test. The downturn forms accept a dead flag, a one-step peak in the
        // average, or a peak with one flat step. Example: 10, 11, 11, 10.5 from oldest to current.
        if(this.m_fClose > this.m_fOpen
            && this.m_f30MinuteClose >= this.m_f30MinuteOpen
            && ( m_bDead
                || (this.m_f2Prev30MA5 < this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5)
                || (this.m_f3Prev30MA5 < this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5))
        ){//1. 일1봉과 현재 30분봉이 모두 양음에 시세 매수하며 30분 단기추세선아래  하향추세..
            axLog.d(TAG, "@@ 장중흐름분석 1");
            strFlowText = "주가가 30분단위로는 저점대비 들어주고 있지만 이평선 아래로 꺾어지는 패턴이라 단기흐름상 하락을 대비하는 것이 필요하다. 이러한 경우 하단 체크포인트는 아침시초가가 되는데 시초가 붕괴여부를 점검하는 것이 필요하다";

        }else if(this.m_fClose > this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && ( m_bGold
                    || (this.m_f2Prev30MA5 > this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5)
                    || (this.m_f3Prev30MA5 > this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5))
        ) {//2.아침시초가 위해서 반등패턴으로 전환이다. 하루 움직임은 아침시초가와 연관이 있는데 시가위에서 단기의미선을 상승전환하고 있어 추가 반등이 기대되는 상황이다. 특히 30=5가 쌍바닥일 때 의미있고 직전 고점돌파면 더욱 의미있다
                axLog.d(TAG, "@@ 장중흐름분석 2");

                strFlowText = "주가가 아침시초가 위에서 반등패턴으로 전환이다. 하루 움직임은 아침시초가와 연관이 있는데 시가위에서 단기의미선을 상승전환하고 있어 추가 반등이 기대되는 상황이다. 특히 30=5가 쌍바닥일 때 의미있고 직전 고점돌파면 더욱 의미있다";

        }else if(this.m_fClose > this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && ( m_bDead
                    || (this.m_f2Prev30MA5 < this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5)
                    || (this.m_f3Prev30MA5 < this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5))
        ){//3. 장초반에는 주가가 시가대비 위로 움직였지만 지금은 고점대 매물로 인하여 주가가 약세권으로 반전되는 상황이다. 추가조정을 대비하는 전략이 필요하다

            axLog.d(TAG, "@@ 장중흐름분석 3");

            strFlowText = "장초반에는 주가가 시가대비 위로 움직였지만 지금은 고점대 매물로 인하여 주가가 약세권으로 반전되는 상황이다. 추가조정을 대비하는 전략이 필요하다";

        }  else if(this.m_fClose > this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && ( m_bGold
                    || (this.m_f2Prev30MA5 > this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5)
                    || (this.m_f3Prev30MA5 > this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5))
        ){//4. 이러한 패턴은 다음 30분동안이 중요하다. 만약 다음 30분봉캔들도 음봉으로 하향이면 상단의 대기매물이 많다는 증거이므로 이에 따른 전략이 필요하고 다음 캔들에서 30분단위 양봉으로 올라가면 N자형패턴을 기대해볼 수 있다.
            axLog.d(TAG, "@@ 장중흐름분석 4");

            strFlowText = "이러한 패턴은 다음 30분동안이 중요하다. 만약 다음 30분봉캔들도 음봉으로 하향이면 상단의 대기매물이 많다는 증거이므로 이에 따른 전략이 필요하고 다음 캔들에서 30분단위 양봉으로 올라가면 N자형패턴을 기대해볼 수 있다";

        } else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && ( m_bDead
                    || (this.m_f2Prev30MA5 < this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5)
                    || (this.m_f3Prev30MA5 < this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5))
        ){//5. 시세가 30분봉의 5평균선 아래로 내려앉은 상황이지만 아직 저점의 매수세가 살아있다. 다음 30분봉 캔들이 다시 30분봉의 5이평선 위로 올라가면 굿이지만 만약 다시 하락하면서 30분봉 캔들이 음봉이면 추가조정을 대비한다
            axLog.d(TAG, "@@ 장중흐름분석 5");
            strFlowText = "시세가 30분봉의 5평균선 아래로 내려앉은 상황이지만 아직 저점의 매수세가 살아있다. 다음 30분봉 캔들이 다시 30분봉의 5이평선 위로 올라가면 굿이지만 만약 다시 하락하면서 30분봉 캔들이 음봉이면 추가조정을 대비한다";


        }else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && ( m_bGold
                    || (this.m_f2Prev30MA5 > this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5)
                    || (this.m_f3Prev30MA5 > this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5))
        ){//6. 아직 주가가 아침 시초가보다는 아래지만 그래도 하단에서 반등의 실마리를 찾고 있다. 단기 의미선인 30분봉의 5평균선이 상승전환하는 패턴을 갖추고 있다. 지금 반등의 의미가 좀 더 강할때는 30분봉의 5이평선 쌍바닥이거나 포캐스팅구간일 때이다
            axLog.d(TAG, "@@ 장중흐름분석 6");
            strFlowText = "아직 주가가 아침 시초가보다는 아래지만 그래도 하단에서 반등의 실마리를 찾고 있다. 단기 의미선인 30분봉의 5평균선이 상승전환하는 패턴을 갖추고 있다. 지금 반등의 의미가 좀 더 강할때는 30분봉의 5이평선 쌍바닥이거나 포캐스팅구간일 때이다";


        } else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && ( m_bDead
                    || (this.m_f2Prev30MA5 < this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5)
                    || (this.m_f3Prev30MA5 < this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 > this.m_f30MA5))
        ){//7. 시세가 하락반전하고 있다. 일봉상 음봉인데다가 분봉의 이평선도 하향구간이라 저점대비 들어줄 때마다 물량압박이 예상되는 포지션이다. 일단 이러한 패턴일 때는 추가 하락의 가능성이 높은 상황이므로 이에 따른 전략이 필요하다
            axLog.d(TAG, "@@ 장중흐름분석 7");
            strFlowText = "시세가 하락반전하고 있다. 일봉상 음봉인데다가 분봉의 이평선도 하향구간이라 저점대비 들어줄 때마다 물량압박이 예상되는 포지션이다. 일단 이러한 패턴일 때는 추가 하락의 가능성이 높은 상황이므로 이에 따른 전략이 필요하다";


        } else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && ( m_bGold
                    || (this.m_f2Prev30MA5 > this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5)
                    || (this.m_f3Prev30MA5 > this.m_f2Prev30MA5 && this.m_f2Prev30MA5 == this.m_fPrev30MA5 && this.m_fPrev30MA5 < this.m_f30MA5))
        ){//8. 시초가대비 주가는 하단에 있고 30분봉캔들도 음봉이다. 대신 30분봉의 이평선이 의미있는 신호구간이라 이평선의 지지역할을 점검하는 것이 필요하다. 이평선의 힘이 약하면 30분봉 다음 캔들도 음봉이고 강하면 양봉이므로 다음 30분봉을 주목하는 것이 필요하다
            axLog.d(TAG, "@@ 장중흐름분석 8");
            strFlowText = "시초가대비 주가는 하단에 있고 30분봉캔들도 음봉이다. 대신 30분봉의 이평선이 의미있는 신호구간이라 이평선의 지지역할을 점검하는 것이 필요하다. 이평선의 힘이 약하면 30분봉 다음 캔들도 음봉이고 강하면 양봉이므로 다음 30분봉을 주목하는 것이 필요하다";


        } else if(this.m_fClose >= this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && this.m_f30MA5 > this.m_fPrev30MA5
        ){//9. 시초가보다 위로 주가가 방향을 자리잡고 있다\n주가가 조정을 받아도 하단의 대기매수세가 받쳐주는 양상이므로 흔들려도 주가는 위로 상승 진행중인 패턴이다
            axLog.d(TAG, "@@ 장중흐름분석 9");
            strFlowText = "시초가보다 위로 주가가 방향을 자리잡고 있다\n주가가 조정을 받아도 하단의 대기매수세가 받쳐주는 양상이므로 흔들려도 주가는 위로 상승 진행중인 패턴이다";


        }else if(this.m_fClose >= this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && this.m_f30MA5 < this.m_fPrev30MA5
        ){//10. 고점에서 꺾인 이후 장중 반등이 나타나고 있다. 하지만 아직 단기 추세선을 돌파한 상황이 아니라 좀 더 확인하는 과정이 필요하다. 의미있는 재반등을 위해서는 30분봉의5이평선 위로 캔들몸통이 올라타는 바디크로스가 필요하다
            axLog.d(TAG, "@@ 장중흐름분석 10");
            strFlowText = "고점에서 꺾인 이후 장중 반등이 나타나고 있다. 하지만 아직 단기 추세선을 돌파한 상황이 아니라 좀 더 확인하는 과정이 필요하다. 의미있는 재반등을 위해서는 30분봉의5이평선 위로 캔들몸통이 올라타는 바디크로스가 필요하다";


        }else if(this.m_fClose >= this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && this.m_f30MA5 > this.m_fPrev30MA5
        ){//11. 주가가 아침시초가대비 위로 올라가다가 지금은 고점대에서 물량 소화과정을 거치고 있다. 아직 단기흐름이 위에서는 매물을 받아도 단기 지지선은 지켜주고 있는 상황이다
            axLog.d(TAG, "@@ 장중흐름분석 11");
            strFlowText = "주가가 아침시초가대비 위로 올라가다가 지금은 고점대에서 물량 소화과정을 거치고 있다. 아직 단기흐름이 위에서는 매물을 받아도 단기 지지선은 지켜주고 있는 상황이다";


        }else if(this.m_fClose >= this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && this.m_f30MA5 < this.m_fPrev30MA5
        ){//12. 주가가 고점대에서 꺾인 이후 추가 조정의 양상이다. 아직 시초가보다 위라서 일봉상 양봉이지만 현위치는 조정구간이다. 시초가에서의 힘겨루기를 대비하는 전략이 필요하다
            axLog.d(TAG, "@@ 장중흐름분석 12");
            strFlowText = "주가가 고점대에서 꺾인 이후 추가 조정의 양상이다. 아직 시초가보다 위라서 일봉상 양봉이지만 현위치는 조정구간이다. 시초가에서의 힘겨루기를 대비하는 전략이 필요하다";

        }  else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && this.m_f30MA5 > this.m_fPrev30MA5
        ){//13. 아침 시가대비 하락했던 주가가 지금은 저점대비 반등세를 이어가고 있다. 이 패턴은 2가지 점검이 필요한데 아직은 음봉이므로 시가근처시 저항여부를 점검하고 다른 하나는 30분봉의 5평균선 아래 재하락여부이다.
            axLog.d(TAG, "@@ 장중흐름분석 13");
            strFlowText = "아침 시가대비 하락했던 주가가 지금은 저점대비 반등세를 이어가고 있다. 이 패턴은 2가지 점검이 필요한데 아직은 음봉이므로 시가근처시 저항여부를 점검하고 다른 하나는 30분봉의 5평균선 아래 재하락여부이다.";

        }  else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose >= this.m_f30MinuteOpen
                && this.m_f30MA5 < this.m_fPrev30MA5
        ) {//14. 주가가 아침 시가대비 하락하다가 방향전환여부를 탐색중이다. 아직 주가는 의미있는 반등인지 확인이 되지는 않았지만 그래도 저점대비는 반등을 시도하고 있다. 일단 이번 주가가 의미가 있기 위해서는 30분봉의 5이평선 근처까지 가져다 놓는가를 확인하는 것이 필요하다
            axLog.d(TAG, "@@ 장중흐름분석 14");
              strFlowText = "주가가 아침 시가대비 하락하다가 방향전환여부를 탐색중이다. 아직 주가는 의미있는 반등인지 확인이 되지는 않았지만 그래도 저점대비는 반등을 시도하고 있다. 일단 이번 주가가 의미가 있기 위해서는 30분봉의 5이평선 근처까지 가져다 놓는가를 확인하는 것이 필요하다";

        } else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && this.m_f30MA5 > this.m_fPrev30MA5
        ){//15. 시가대비 주가는 밀린 상황이지만 30분봉의 5이평선이 상승하고 있으므로 30분단위 캔들이 양봉시 시가위로 돌파하는가 살펴보는 것이 필요하다. 통상 큰 시세가 날때는 시가위 양봉으로 이평선이 상승하는 동방향일 때이다
            axLog.d(TAG, "@@ 장중흐름분석 15");
            strFlowText = "시가대비 주가는 밀린 상황이지만 30분봉의 5이평선이 상승하고 있으므로 30분단위 캔들이 양봉시 시가위로 돌파하는가 살펴보는 것이 필요하다. 통상 큰 시세가 날때는 시가위 양봉으로 이평선이 상승하는 동방향일 때이다";

        } else if(this.m_fClose < this.m_fOpen
                && this.m_f30MinuteClose < this.m_f30MinuteOpen
                && this.m_f30MA5 < this.m_fPrev30MA5
        ){//16. 아침시초가보다 주가가 아래로 놓여있고 하향 진행중이다. 단기 의미있는 이평선도 하향중이라 반등다운 반등은 좀 더 기다려야한다. 최소한 반등을 시도하려면 30분봉에서 양봉이라도 있어야 한다
            axLog.d(TAG, "@@ 장중흐름분석 16");
            strFlowText = "아침시초가보다 주가가 아래로 놓여있고 하향 진행중이다. 단기 의미있는 이평선도 하향중이라 반등다운 반등은 좀 더 기다려야한다. 최소한 반등을 시도하려면 30분봉에서 양봉이라도 있어야 한다";

        }else{
            // Reached when the average equals its previous value and no cross or turn matched.
            // strFlowText stays null.
            axLog.d(TAG, "@@ 장중흐름분석 17");
        }


        axLog.d(TAG, "@@ result : " + strFlowText);
        return strFlowText;
    }




}
